/*
 * Submits a real-name and account update through the repository. It then publishes, on the main
 * thread, either a success label or an error message, and reports the outcome to analytics.
 */
package app.userinfo

import app.data.result.Result2
import app.util.AnalyticsReporter
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bindRealNameLambda(viewModel: UserInfoViewModel, realName: String, idNumber: String?, bindKind: String, accountNumber: String) {
    withContext(Dispatchers.Main) {
        viewModel.showLoading()
    }
    // This call runs on the caller's dispatcher; only the state updates around it switch to Main.
    val result = viewModel.repository.modifyUserInfo(realName, idNumber, bindKind, accountNumber)
    withContext(Dispatchers.Main) {
        when (result) {
            is Result2.Success -> {
                // For bindKind "realname" the label is "姓名", which the observer turns into
                // "修改姓名成功"; any other kind gives an empty label.
                viewModel.updateState(
                    updateSuccess = Event(
                        when (bindKind) {
                            "realname" -> "姓名"
                            else -> ""
                        }))
                AnalyticsReporter.trackEvent(
                        "oblevel_withdraw_bind_success", mapOf("method" to "name"))
            }
            is Result2.Error -> {
                viewModel.updateState(updateError = Event(result.errorMessage))
                // A null error code is reported as "error".
                AnalyticsReporter.trackEvent(
                        "oblevel_withdraw_bind_failed", mapOf(
                        "name" to (result.code ?: "error")
                ))

            }
        }
    }
}

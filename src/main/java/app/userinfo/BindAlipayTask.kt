/*
 * Binds an Alipay account through the view model's repository and reports the outcome. `run` must
 * be called from a coroutine. It shows loading on the main thread, makes the repository call in
 * the caller's own context, then switches back to the main thread to record the nickname, post a
 * success or error event and send an analytics event.
 */
package app.userinfo

import app.data.result.Result2
import app.util.AnalyticsReporter
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindAlipayTask(
    private val viewModel: UserInfoViewModel,
    private val alipayToken: String,
    private val alipayAuthCode: String,
    private val alipayAuthInfo: String
) {
    suspend fun run() {
        withContext(Dispatchers.Main) { viewModel.showLoading() }

        val result = viewModel.repository.bindAlipay(alipayToken, alipayAuthCode, alipayAuthInfo)

        withContext(Dispatchers.Main) {
            when (result) {
                is Result2.Success -> {
                    // The returned nickname is stored under the key "alipayNickName" before the
                    // success event is posted.
                    viewModel.bindAccount("alipayNickName", result.data.nickname)
                    viewModel.updateState(
                        bindSuccess = Event(0)
                    )
                    AnalyticsReporter.trackEvent("oblevel_withdraw_bind_success", mapOf("method" to "alipay"))
                }
                is Result2.Error -> {
                    viewModel.updateState(
                        bindError = Event(result.errorMessage)
                    )
                    // The result code is reported under the key "alipay", or the text "error" when
                    // the code is null.
                    AnalyticsReporter.trackEvent(
                        eventId = "oblevel_withdraw_bind_failed",
                        params = mapOf("alipay" to (result.code ?: "error"))
                    )
                }
                else -> {}
            }
        }
    }
}

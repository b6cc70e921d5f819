/*
 * Runs a WeChat login by passing the code to the repository's loginAsGuest, then publishes the
 * result to AuthViewModel and records an analytics event. State is reset to progress on the main
 * thread before the call and updated on the main thread after it.
 */
package app.account.session

import app.data.result.Result2
import app.util.AnalyticsReporter
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @description: 微信登录任务
 */
class WechatLoginTask(private val viewModel: AuthViewModel, private val code: String) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            viewModel.reset()
        }
        val result = viewModel.service.loginAsGuest(code)
        withContext(Dispatchers.Main) {
            if (result is Result2.Success) {
                viewModel.updateState(showSuccess = Event(0))
                AnalyticsReporter.trackEvent("oblevel_login_success", mapOf("method" to "wechat"), true)
            } else if (result is Result2.Error) {
                // The error's code and message are wrapped in an Event so the UI handles them
                // once.
                viewModel.updateState(showError = Event(ErrorInfo(result.code, result.errorMessage)))
                AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("wechat" to "error:${result.errorMessage}"))
            }
        }
    }
}

/*
 * Runs the WeChat login for a LoginViewModel. Progress is posted first, then the repository is
 * called with the auth code, then success or error is posted and reported to analytics.
 */
package app.login.flow

import app.data.result.Result2
import app.util.AnalyticsReporter
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows progress, logs in with the code, then posts the outcome on the main thread
suspend fun LoginViewModel.wechatLoginAction(authCode: String) {
    // Posting goes through loginState.value, which must be set on the main thread.
    withContext(Dispatchers.Main)
    {
        postState(showProgress = true)
    }
    // Runs on the caller's dispatcher, since no context switch wraps this call.
    val result =
        repository.value.loginAsGuest(authCode)

    withContext(
        Dispatchers.Main
    )
    {
        when (result) {
            is Result2.Success -> {
                postState(showSuccess = Event(0))
                AnalyticsReporter.trackEvent("oblevel_login_success",
                        mapOf("method" to "wechat2"),
                        true)
            }
            is Result2.Error -> {
                // The error code may be null and is passed on as is.
                postState(
                    showError = Event(
                        ShowErrorObject(result.code, result.errorMessage)
                    )
                )
                // Unlike the success event, the error message goes under the wechat2 key.
                AnalyticsReporter.trackEvent("oblevel_login_failed",
                    mapOf("wechat2" to "error:${result.errorMessage}")
                )
            }
        }
    }
}

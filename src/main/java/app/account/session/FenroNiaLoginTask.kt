/*
 * Logs in through the service's SMS login using a token. Controller state is reset on the main
 * thread first. The result then goes back on the main thread as a success event or an ErrorInfo
 * event carrying the code and message, each paired with an analytics event.
 */
package app.account.session

import app.data.result.Result2
import app.event.Event
import app.util.AnalyticsReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FenroNiaLoginTask(private val controller: AuthViewModel, private val token: String) {
    suspend fun run(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { controller.reset() }
        val result = controller.service.loginWithSms(token)
        withContext(Dispatchers.Main) {
            when (result) {
                is Result2.Success -> {
                    controller.updateState(showSuccess = Event(0))
                    // The trailing true is passed here on success, while the failure event below
                    // omits it.
                    AnalyticsReporter.trackEvent("oblevel_login_success", mapOf("method" to "fenronia"), true)
                }
                is Result2.Error -> {
                    // Both the error code and the message reach the UI, unlike the
                    // verification-code task, which posts only the message.
                    controller.updateState(showError = Event(ErrorInfo(result.code, result.errorMessage)))
                    // The failure key is "fenronia", matching the method value sent on success.
                    AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("fenronia" to "error:${result.errorMessage}"))
                }
            }
        }
    }
}

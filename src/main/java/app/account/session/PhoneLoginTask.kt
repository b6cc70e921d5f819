/*
 * Logs in with a phone number and password, using the same sequence as the SMS login: reset state
 * on the main thread, call the service, then post the result event and analytics event on the main
 * thread.
 */
package app.account.session

import app.data.result.Result2
import app.event.Event
import app.util.AnalyticsReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhoneLoginTask(
    private val controller: AuthViewModel,
    private val phone: String,
    private val password: String
) {

    suspend fun run(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            controller.reset()
        }
        // reset has finished before this call starts, because the withContext block above must
        // complete first.
        val result = controller.service.loginWithAccount(phone, password)
        withContext(Dispatchers.Main) {
            when (result) {
                is Result2.Success -> {
                    controller.updateState(showSuccess = Event(0))
                    AnalyticsReporter.trackEvent("oblevel_login_success", mapOf("method" to "phone"), true)
                }
                is Result2.Error -> {
                    controller.updateState(
                        showError = Event(ErrorInfo(result.code, result.errorMessage))
                    )
                    // The failure key is the method name and the value prefixes the message, e.g.
                    // message "bad password" yields "phone" to "error:bad password".
                    AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("phone" to "error:${result.errorMessage}"))
                }
            }
        }
    }
}

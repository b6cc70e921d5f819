/*
 * Asks the service to send a login verification code to the account, clearing controller state
 * first and posting either a success event or the error message as one-shot events on the main
 * thread.
 */
package app.account.session

import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountLoginTask(private val controller: AuthViewModel, private val account: String) {
    suspend fun run(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { controller.reset() }
        // This call runs outside withContext, on whatever dispatcher invoked run.
        val result = controller.service.sendVerifyCode(account, "login")
        withContext(Dispatchers.Main) {
            when (result) {
                is Result2.Success -> controller.updateState(verifyCodeSuccess = Event(0))
                is Result2.Error -> controller.updateState(verifyCodeError = Event(result.errorMessage))
            }
        }
    }
}

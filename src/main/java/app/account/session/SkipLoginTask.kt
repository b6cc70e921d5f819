package app.account.session

import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The login screen's back button for a non-visitor: leaves without logging in, through the same
 * event that closes the screen after a login.
 */
class SkipLoginTask(private val viewModel: AuthViewModel) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            viewModel.updateState(showSuccess = Event(0))
        }
    }
}

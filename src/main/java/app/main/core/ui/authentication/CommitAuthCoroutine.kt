package app.main.core.ui.authentication

import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the user's field (here "realname") on the server; the repository also writes it into the
 * stored user. The states are set on the main thread.
 */
class CommitAuthCoroutine(
    private val viewModel: AuthenticationViewModel,
    private val token: String,
    private val userId: String?,
    private val type: String,
    private val value: String
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            viewModel.commitStatus.value = AuthenticationViewModel.CommitStatus(showProgress = true)
        }
        val result = viewModel.repository.modifyUserInfo(token, userId, type, value)
        withContext(Dispatchers.Main) {
            viewModel.commitStatus.value = when (result) {
                is Result2.Success -> AuthenticationViewModel.CommitStatus(commitSuccess = Event(0))
                is Result2.Error -> AuthenticationViewModel.CommitStatus(commitError = Event(result.errorMessage))
            }
        }
    }
}

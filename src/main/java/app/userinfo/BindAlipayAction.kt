/*
 * Binds an Alipay account for a user in three steps: it shows loading on the main thread, calls
 * the repository to bind with the auth code, state and user id, then returns to the main thread to
 * save the returned nickname and emit a success or error UI state.
 */
package app.userinfo

import com.oblevel.topic.data.model.BindAlipayResponse
import app.data.result.Result
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BindAlipayAction(
    private val viewModel: BindInviteCodeViewModel,
    private val authCode: String,
    private val authState: String,
    private val userId: String
) {
    suspend fun execute() {
        withContext(Dispatchers.Main) { viewModel.showLoading() }
        // Runs in the caller's coroutine context; only the loading call and the result handling
        // switch to Main.
        val result = viewModel.repository.bindAlipay(authCode, authState, userId)
        withContext(Dispatchers.Main) {
            when (result) {
                is Result.Success -> {
                    val response = result.data as BindAlipayResponse
                    viewModel.repository.updateUserField("alipayNickName", response.nickname)
                    viewModel.emitUiState(bindSuccess = OperationResult(0))
                }
                is Result.Error -> viewModel.emitUiState(showError = OperationResult(result.errorMessage))
                else -> Unit
            }
        }
    }
}

/*
 * Binds a WeChat account from an auth code and state. It shows loading on the main thread, calls
 * the repository, then back on the main thread it stores the returned nickname as the user's
 * WeChat field and emits a success or error UI state.
 */
package app.userinfo

import com.oblevel.topic.data.model.BindWechatResponse
import app.data.result.Result
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BindWechatAction(
    private val viewModel: BindInviteCodeViewModel,
    private val authCode: String,
    private val authState: String
) {
    suspend fun execute() {
        withContext(Dispatchers.Main) { viewModel.showLoading() }
        val result = viewModel.repository.bindWechat(authCode, authState)
        withContext(Dispatchers.Main) {
            when (result) {
                is Result.Success -> {
                    // The cast expects a BindWechatResponse; any other payload throws here.
                    val response = result.data as BindWechatResponse
                    viewModel.repository.updateUserField("wxNickName", response.nickname)
                    viewModel.emitUiState(bindSuccess = OperationResult(0))
                }
                is Result.Error -> viewModel.emitUiState(showError = OperationResult(result.errorMessage))
                else -> Unit
            }
        }
    }
}

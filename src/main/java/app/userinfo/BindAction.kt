/*
 * Asks the repository to send a bind verify code to bindName, then turns the result into a new
 * RewardViewModel state: Event(0) on success, the error message on failure.
 */
package app.userinfo

import app.data.result.Result2 as Result
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindAction(
    private val viewModel: RewardViewModel,
    private val bindName: String
) {
    suspend fun execute() {
        val result = viewModel.repository.sendVerifyCode(bindName, type = "bind")
        // LiveData's value setter must run on the main thread, so posting switches there.
        withContext(Dispatchers.Main) {
            if (result is Result.Success) {
                RewardViewModel.postState(
                    viewModel,
                    verifyCodeSuccess = Event(0)
                )
            } else if (result is Result.Error) {
                RewardViewModel.postState(
                    viewModel,
                    verifyCodeError = Event(result.errorMessage)
                )
            }
        }
    }
}

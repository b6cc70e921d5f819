/*
 * Shows loading through the view model on the main thread, makes the repository logout call with
 * the phone and optional invite code, then posts a success event or the error message on the main
 * thread.
 */
package app.userinfo

import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindInviteCodeTask(
    private val viewModel: BindInviteCodeViewModel,
    private val phone: String,
    private val inviteCode: String?
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            viewModel.showLoading()
        }
        // Runs in the caller's dispatcher rather than on Main, so the loading state is already
        // posted before the call starts.
        val r = viewModel.getRepository().logout(phone, inviteCode)
        withContext(Dispatchers.Main) {
            when (r) {
                is Result2.Success -> {
                        viewModel.postState(logoutSuccess = Event(0))

                }

                is Result2.Error -> {
                    viewModel.postState(logoutError = Event(r.errorMessage))
                }

                else -> {}
            }
        }
    }
}

/*
 * Requests a "bind" verification code for a phone and publishes the result as a one-shot event on
 * the view model's state.
 */
package app.userinfo

import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bindAccountLambda(viewModel: UserInfoViewModel, phone: String) {
    // State updates go through LiveData's value setter, which must run on the main thread.
    withContext(Dispatchers.Main) {
        viewModel.showLoading()
    }
    val result = viewModel.repository.sendVerifyCode(phone, "bind")
    withContext(Dispatchers.Main) {
        when (result) {
            is Result2.Success -> viewModel.updateState(getVerifyCodeSuccess = Event(0))
            is Result2.Error -> viewModel.updateState(getVerifyCodeError = Event(result.errorMessage))
        }
    }
}

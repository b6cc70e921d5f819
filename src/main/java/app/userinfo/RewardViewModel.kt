/*
 * Drives phone binding: sendVerifyCode runs a BindAction on an IO coroutine tied to the view
 * model's lifetime, and that action reports back through postState into state. Each postState call
 * replaces the whole BindPhoneUiModel, so fields not passed go back to their defaults, e.g.
 * showProgress returns to false.
 */
package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.client.core.data.account.UserRepository
import app.event.Event

class RewardViewModel : ViewModel() {
    companion object {
        fun postState(owner:RewardViewModel,
                       showProgress: Boolean = false,
                       verifyCodeError:Event<String> ?= null,
                       verifyCodeSuccess: Event<Int> ?= null,
                       bindPhoneError: Event<String> ?= null,
                       bindPhoneSuccess : Event<Int>?= null
                      ){
            owner.state.value = BindPhoneUiModel(
                showProgress,
                verifyCodeError,
                verifyCodeSuccess,
                bindPhoneError,
                bindPhoneSuccess
            )
        }
    }

    val repository: UserRepository by lazy {
        UserRepository.getInstance()
    }

    val state: MutableLiveData<BindPhoneUiModel> = MutableLiveData()

    enum class BindPhoneState { SUCCESS, VERIFY_CODE_INVALID, BOUND, FAIL }

    /** The outcome of the last bind, for BindPhoneActivity. */
    val bindResult = MutableLiveData<BindPhoneState>()

    /** Sends a bind code to the phone. */
    fun sendVerifyCode(phone: String, bind: Boolean) {
        // Launched in viewModelScope, so the request is cancelled when the view model is cleared.
        // BindAction itself switches to Main before posting.
        viewModelScope.launch(Dispatchers.IO) { BindAction(this@RewardViewModel, phone).execute() }
    }
}

/*
 * Owns the user-info screen state as a LiveData and starts each account operation on the IO
 * dispatcher in viewModelScope. Each operation hands the view model to a helper, which calls the
 * repository and reports back through showLoading and updateState. Every updateState call replaces
 * the whole state, so a typical sequence is a progress state followed by a state that holds only
 * the result event.
 */
package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.client.core.data.account.UserRepository
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserInfoViewModel : ViewModel() {
    /**
     * The repository singleton is fetched on first use, so helpers reach it only when an operation
     * runs.
     */
    internal val repository: UserRepository by lazy { UserRepository.getInstance() }

    fun showLoading() = updateState(true)


    /**
     * Every parameter defaults to null or false, so a call that passes only updateSuccess also
     * clears the progress flag and every other event.
     */
    internal fun updateState(
            showProgress: Boolean = false,
            getVerifyCodeError: Event<String>? = null,
            getVerifyCodeSuccess: Event<Int>? = null,
            bindPhoneError: Event<String>? = null,
            bindPhoneSuccess: Event<Int>? = null,
            bindError: Event<String>? = null,
            bindSuccess: Event<Int>? = null,
            updateError: Event<String>? = null,
            updateSuccess: Event<String>? = null
    ) {
        uiState.value = BindInfoUiModel(
                showProgress,
                getVerifyCodeError,
                getVerifyCodeSuccess,
                bindPhoneError,
                bindPhoneSuccess,
                bindError,
                bindSuccess,
                updateError,
                updateSuccess
        )
    }

    /**
     * The LiveData has no value until the first updateState call.
     */
    val uiState = MutableLiveData<BindInfoUiModel>()

    /** Sends a bind code to the phone. */
    fun sendVerifyCode(phone: String, bind: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { bindAccountLambda(this@UserInfoViewModel, phone) }
    }

    /** Binds Alipay with the auth code and user id of the Alipay authorization. */
    fun bindAlipay(token: String, authCode: String, alipayUserId: String) {
        viewModelScope.launch(Dispatchers.IO) { BindAlipayTask(this@UserInfoViewModel, token, authCode, alipayUserId).run() }
    }

    /** Binds the phone with its code (the bind-info screen, once six digits are typed). */
    fun startStatus(token: String, userId: String?, phone: String, code: String) {
        viewModelScope.launch(Dispatchers.IO) { PhoneBindSubmitter(this@UserInfoViewModel, token, userId, phone, code)() }
    }

    /**
     * The coroutine runs in viewModelScope and is cancelled when the view model is cleared.
     */
    fun bindAccount(key: String, value: String) {
            viewModelScope.launch(Dispatchers.IO) {
                    SaveUserFieldAction(
                            this@UserInfoViewModel,
                            key,
                            value
                    ).execute()
            }
    }

}

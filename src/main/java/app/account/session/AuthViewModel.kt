package app.account.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.client.core.data.account.UserRepository
import app.event.Event

class AuthViewModel : ViewModel() {
    /**
     * Created once, on first access.
     */
    val service: UserRepository  by lazy { UserRepository.getInstance() }
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    val stateLiveData: MutableLiveData<LoginUiModel> = MutableLiveData()
    /**
     * Shows progress and drops any pending success or error event.
     */
    fun reset() {
        updateState(showProgress = true)
    }

    fun updateState(
        showProgress: Boolean = false,
        showError: Event<ErrorInfo>? = null,
        showSuccess: Event<Int>? = null,
        verifyCodeError: Event<String>? = null,
        verifyCodeSuccess: Event<Int>? = null,
        userAppealError: Event<String>? = null,
        userAppealSuccess: Event<Int>? = null
    ) {
        // Each call replaces the whole model, so every flag not passed falls back to its default;
        // any update also clears showProgress.
        stateLiveData.value = LoginUiModel(
            showProgress = showProgress,
            showError = showError,
            showSuccess = showSuccess,
            getVerifyCodeError = verifyCodeError,
            getVerifyCodeSuccess = verifyCodeSuccess,
            userAppealError = userAppealError,
            userAppealSuccess = userAppealSuccess
        )
    }
}

/*
 * Holds the login screen's UI state and starts each login or verify-code task on the IO dispatcher
 * inside viewModelScope, so tasks end when the view model is cleared. Each task receives this view
 * model and switches to the main thread to call reset and updateState. Every update replaces the
 * whole LoginUiModel in stateLiveData, which loginResult also exposes.
 */
package app.account.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import app.client.core.data.account.UserRepository
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {
    val service: UserRepository  by lazy { UserRepository.getInstance() }
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    val stateLiveData: MutableLiveData<LoginUiModel> = MutableLiveData()
    /**
     * Alias of stateLiveData rather than a separate stream, so observers of either see the same
     * values.
     */
    val loginResult: MutableLiveData<LoginUiModel> get() = stateLiveData
    val showPhoneLogin: MutableLiveData<Boolean> = MutableLiveData()
    var lastBackPressedTime = 0L

    // No task passes the visitor token on.
    fun loginByPhone(phone: String, code: String, visitorToken: String?) {
        viewModelScope.launch(Dispatchers.IO) { PhoneLoginTask(this@AuthViewModel, phone, code).run(this) }
    }

    fun loginByWechat(code: String, visitorToken: String?) {
        viewModelScope.launch(Dispatchers.IO) { WechatLoginTask(this@AuthViewModel, code).run() }
    }

    fun loginByFenronia(token: String, visitorToken: String?) {
        viewModelScope.launch(Dispatchers.IO) { FenroNiaLoginTask(this@AuthViewModel, token).run(this) }
    }

    fun requestVerifyCode(phone: String, showLoading: Boolean) {
        // The login screen asks for a captcha once a code has been requested before.
        val prefs = AppContext.sharedPreferences
        // The counter is raised before the request is launched, so it counts attempts rather than
        // successful sends, and nothing in this class resets it.
        prefs.edit().putInt("get_verify_code_count", prefs.getInt("get_verify_code_count", 0) + 1).apply()
        viewModelScope.launch(Dispatchers.IO) { AccountLoginTask(this@AuthViewModel, phone).run(this) }
    }
    fun reset() {
        updateState(showProgress = true)
    }

    /**
     * Every argument left out falls back to false or null, so each call clears whatever the
     * previous call set; for example, reset() yields a model with only showProgress true.
     */
    fun updateState(
        showProgress: Boolean = false,
        showError: Event<ErrorInfo>? = null,
        showSuccess: Event<Int>? = null,
        verifyCodeError: Event<String>? = null,
        verifyCodeSuccess: Event<Int>? = null,
        userAppealError: Event<String>? = null,
        userAppealSuccess: Event<Int>? = null
    ) {
        // Setting value must happen on the main thread, which is why the tasks wrap these calls in
        // withContext(Dispatchers.Main).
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

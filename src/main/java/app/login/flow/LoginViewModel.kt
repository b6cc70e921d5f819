/*
 * Holds the login screen's state for observers. Each postState call publishes a new
 * ProfileUiModel, and extension actions such as the WeChat login drive it. Gold and coin values
 * are kept here too.
 */
package app.login.flow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.client.core.data.account.UserRepository
import app.event.Event

class LoginViewModel : ViewModel() {

    /**
     * Is a Lazy, so callers read repository.value, which gets the instance on first use.
     */
    val repository = lazy {
        UserRepository.getInstance()
    }

    val loginState = MutableLiveData<ProfileUiModel>()

    // The profile tab's gold (ProfileFragment): the last known value, and each gain to show.
    class GoldState(var goldValue: Long = 0L)
    val goldState = GoldState()
    val coinInfo = MutableLiveData<Long>()


    fun postState(
        showProgress: Boolean = false,
        showError: Event<ShowErrorObject>? = null,
        showSuccess: Event<Int>? = null
    ) {
        // Assigning value must happen on the main thread, and flags not passed fall back to their
        // defaults.
        loginState.value = ProfileUiModel(
            showProgress,
            showError,
            showSuccess
        )
    }
}

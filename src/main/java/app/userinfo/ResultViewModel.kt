/*
 * Holds the account cancellation state: each postState call replaces the whole UI model and sets
 * cancelResult from whichever event is present.
 */
package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.client.core.data.account.UserRepository
import app.event.Event

class ResultViewModel : ViewModel() {

    val repository : UserRepository by lazy { UserRepository.getInstance() }

    val resultLiveData = MutableLiveData<CancelAccountUiModel>()

    enum class CancelAccountState { SUCCESS, SMS_CODE_INVALID, FAIL }

    /** The outcome of the last cancel request, for CancelAccountActivity. */
    val cancelResult = MutableLiveData<CancelAccountState>()

    /**
     * Sets value, not postValue, so calls must run on the main thread, as loadData does; if both
     * events are passed, FAIL wins because it is set last.
     */
    fun postState(showProgress : Boolean = false, cancelError : Event<String>? = null, cancelSuccess : Event<Int>? = null) {
        resultLiveData.value = CancelAccountUiModel(showProgress, cancelError, cancelSuccess)
        if (cancelSuccess != null) cancelResult.value = CancelAccountState.SUCCESS
        if (cancelError != null) cancelResult.value = CancelAccountState.FAIL
    }
}

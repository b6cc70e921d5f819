package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.result.GoldServiceLocator.UserRepository
import app.event.Event

class RewardViewModel : ViewModel() {
    companion object {
        /**
         * Each call builds a fresh model: showProgress falls back to false and every unpassed
         * event to null, so callers must repeat anything still needed.
         */
        fun postState(owner:RewardViewModel,
                       showProgress: Boolean = false,
                       verifyCodeError:Event<String> ?= null,
                       verifyCodeSuccess: Event<Int> ?= null,
                       bindPhoneError: Event<String> ?= null,
                       bindPhoneSuccess : Event<Unit>?= null
                      ){
            // Assigning value requires the main thread.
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
}

package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.repository.UserRepository
import app.event.Event

class ResultViewModel : ViewModel() {

    val repository : UserRepository by lazy { UserRepository.getInstance() }

    val resultLiveData = MutableLiveData<CancelAccountUiModel>()

    fun postState(showProgress : Boolean = false, cancelError : Event<String>? = null, cancelSuccess : Event<Int>? = null) {
        // Each call replaces the whole model, so omitted arguments reset to defaults and posting
        // an event also clears showProgress.
        resultLiveData.value = CancelAccountUiModel(showProgress, cancelError, cancelSuccess)
    }
}

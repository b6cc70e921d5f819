package app.main.core.ui.authentication

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.client.core.data.account.UserRepository
import app.event.Event

/**
 * The real-name screen's state: the commit in progress, then its success or its error message.
 */
class AuthenticationViewModel : ViewModel() {
    val repository: UserRepository by lazy { UserRepository.getInstance() }

    val commitStatus = MutableLiveData<CommitStatus>()

    data class CommitStatus(
        val showProgress: Boolean = false,
        val commitSuccess: Event<Int>? = null,
        val commitError: Event<String>? = null
    )
}

/*
 * Keeps the user screen's state in one LiveData and runs user-info updates on the IO dispatcher.
 * Each postState call replaces the whole UserInfoUiModel, so any field not passed resets to false
 * or null. Callers such as BindInviteCodeTask and updateUserInfo switch to Main before posting.
 */
package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.client.core.data.account.UserRepository
import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BindInviteCodeViewModel : ViewModel() {

    /**
     * Process-wide repository instance, also handed to BindInviteCodeTask through getRepository.
     */
    private val repository: UserRepository = UserRepository.getInstance()

    val uiState = MutableLiveData<UserInfoUiModel>()

    fun showLoading() {
        postState(showProgress = true)
    }

    fun getRepository() : UserRepository {
        return repository
    }


    fun postState(
        showProgress: Boolean = false,
        logoutError: Event<String>? = null,
        logoutSuccess: Event<Int>? = null,
        bindError: Event<String>? = null,
        bindSuccess: Event<Int>? = null,
        updateError: Event<String>? = null,
        updateSuccess: Event<String>? = null) {
        // Assigning value instead of calling postValue makes LiveData require the main thread, so
        // calls from any other thread throw.
        uiState.value = UserInfoUiModel(
            showProgress = showProgress,
            logoutError = logoutError,
            logoutSuccess = logoutSuccess,
            bindError = bindError,
            bindSuccess = bindSuccess,
            updateError = updateError,
            updateSuccess = updateSuccess
        )
    }

    fun updateUserInfo(uid: String, token: String?, type: String, value: String) {
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) { showLoading() }
            val r = repository.modifyUserInfo(uid, token, type, value)
            withContext(Dispatchers.Main) {
                when (r) {
                    is Result2.Success -> {
                        // The success event carries a display label for the edited field, for
                        // example "nickname" maps to 昵称, and any unknown type gives an empty
                        // string.
                        postState(updateSuccess = Event(when(type) { "nickname" -> "昵称";"avatar" -> "头像"; else -> "" }))
                    }
                    is Result2.Error -> {
                        postState(updateError = Event(r.errorMessage))
                    }
                    else -> {}
                }
            }
        }
    }

}

package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.client.core.data.account.UserRepository
import app.event.Event

class WalletViewModel : ViewModel() {
    val repository: UserRepository by lazy {
        UserRepository.getInstance()
    }
    
    // UI 状态
    val uiState = MutableLiveData<BindInviteCodeUiModel>()

    enum class BindInviteCodeState { SUCCESS, CODE_INCORRECT, BOUND, FAIL }

    /** The outcome of the last bind, for BindInviteCodeActivity. */
    val bindResult = MutableLiveData<BindInviteCodeState>()

    /** Binds the inviter's code for the signed-in user (userId is the caller's check that one is signed in). */
    fun setInviteCode(userId: String, inviteCode: String) {
        val token = AppContext.appViewModel.loggedInUser.value?.token ?: return
        viewModelScope.launch(Dispatchers.IO) { bindInviteCode(this@WalletViewModel, token, inviteCode) }
    }
    
    /**
     * 更新UI状态
     */
    fun updateState(
        showProgress: Boolean = false,
        bindError: Event<String>? = null,
        bindSuccess: Event<Int>? = null
    ) {
        // Must run on the main thread. Any argument left out falls back to its default: progress
        // hidden and no events.
        uiState.value = BindInviteCodeUiModel(showProgress, bindError, bindSuccess)
    }
}

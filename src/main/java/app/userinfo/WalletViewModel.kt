package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.repository.UserRepository
import app.event.Event

class WalletViewModel : ViewModel() {
    val repository: UserRepository by lazy {
        UserRepository.getInstance()
    }
    
    // UI 状态
    val uiState = MutableLiveData<WalletUiState>()
    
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
        uiState.value = WalletUiState(showProgress, bindError, bindSuccess)
    }
}

/*
 * Holds wallet UI state for gold screens. postState replaces state with a WalletUiModel built from
 * the arguments passed, so any field left out becomes null. The repository is fetched on first
 * use.
 */
package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.client.core.data.account.UserRepository
import app.event.Event
import com.oblevel.topic.data.model.UserGoldListResponse

class GoldListViewModel :ViewModel(){
    val repository: UserRepository by lazy {
        UserRepository.getInstance()
    }

    companion object {

        fun postState(owner:GoldListViewModel,
                      gold: UserGoldListResponse.UserGold? = null,
                      goldList: UserGoldListResponse? = null,
                      walletError: Event<String>? = null
        ){
            // The value is set directly, so callers must be on the main thread.
            owner.state.value = WalletUiModel(
                gold,
                goldList,
                walletError
            )
        }
    }

    val state: MutableLiveData<WalletUiModel> = MutableLiveData()

}

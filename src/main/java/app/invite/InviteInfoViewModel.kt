package app.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.LoadStatus
import app.data.result.Result2
import app.client.core.data.account.UserRepository
import app.data.repository.InviteInfoCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.ApiCallHelper

class InviteInfoViewModel : ViewModel() {
    val inviteState = MutableLiveData<InviteInfo>()
    private val repository: UserRepository by lazy {
        UserRepository.getInstance()
    }

    init {
        MutableLiveData<Any>()
    }

    /**
     * inviterId may be null and is passed to the call unchanged.
     */
    fun loadInviteInfo(token: String, inviterId: String?) {
        // The request runs on the IO dispatcher; every state goes out through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            inviteState.postValue(InviteInfo(LoadStatus.PROCESSING))
            val result = ApiCallHelper.safeCall(
                InviteInfoCall(repository.getRemoteApi(), token, inviterId),
                "\u83b7\u53d6\u9080\u8bf7\u597d\u53cb\u4fe1\u606f\u5931\u8d25"
            )
            withContext(Dispatchers.Main) {
                // Success carries the reward config and user info; an error posts FAILED with both
                // left null.
                when (result) {
                    is Result2.Success -> inviteState.postValue(
                        InviteInfo(LoadStatus.SUCCESS, result.data.rewardConfig, result.data.userInfo)
                    )
                    is Result2.Error -> inviteState.postValue(InviteInfo(LoadStatus.ERROR, error = result))
                }
            }
        }
    }
}

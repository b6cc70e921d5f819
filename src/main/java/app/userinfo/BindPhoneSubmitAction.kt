package app.userinfo

import androidx.lifecycle.viewModelScope
import app.data.Result
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 绑定手机号接口调用过程 */
internal suspend fun RewardViewModel.bindPhoneSubmit(countryCode:String,token:String,phone:String,authcode:String) {
    // Progress is posted on the main thread before the network call starts.
    withContext(Dispatchers.Main) {
        postState(showProgress = true)
    }

    val result = repository.bindPhone(countryCode, token, phone, authcode)

    withContext(Dispatchers.Main) {
        when (result) {
            is Result.Success -> {
                // The phone number must have at least 11 characters or substring throws. For
                // example, 13812345678 becomes 138****5678.
                val md = phone.substring(0, 3) + "****" + phone.substring(7, 11)
                // The config sync runs separately on IO, so the success state is posted without
                // waiting for it.
                viewModelScope.launch(Dispatchers.IO) {
                    syncConfig("phone", md)
                }
                postState(
                    bindPhoneSuccess = Event(0)
                )
            }
            is Result.Error ->
                postState(
                    bindPhoneError = Event(result.message)
                )
        }
    }

}

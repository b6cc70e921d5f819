/*
 * Runs the bind-phone request for RewardViewModel and reports the result twice: as a UI model
 * through postState and as a BindPhoneState in bindResult. Progress is posted on Main before the
 * repository call, and both outcomes are posted on Main after it.
 */
package app.userinfo

import androidx.lifecycle.viewModelScope
import app.data.result.Result2 as Result
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 绑定手机号接口调用过程 */
internal suspend fun RewardViewModel.bindPhoneSubmit(countryCode:String,token:String?,phone:String,authcode:String) {
    withContext(Dispatchers.Main) {
        RewardViewModel.postState(this@bindPhoneSubmit, showProgress = true)
    }

    val result = repository.bindPhone(countryCode, token, phone, authcode)

    withContext(Dispatchers.Main) {
        when (result) {
            is Result.Success -> {
                // Masks the middle digits, so 13812345678 becomes 138****5678. This assumes the
                // phone has at least 11 characters, since a shorter string makes substring throw.
                val md = phone.substring(0, 3) + "****" + phone.substring(7, 11)
                // The sync runs as a separate IO job that is not awaited, so the success state is
                // posted without waiting for it.
                viewModelScope.launch(Dispatchers.IO) {
                    ConfigSyncCoroutine(this@bindPhoneSubmit, "phone", md).run()
                }
                RewardViewModel.postState(this@bindPhoneSubmit,
                    bindPhoneSuccess = Event(0)
                )
                bindResult.value = RewardViewModel.BindPhoneState.SUCCESS
            }
            is Result.Error -> {
                RewardViewModel.postState(this@bindPhoneSubmit,
                    bindPhoneError = Event(result.errorMessage)
                )
                // Error codes -2102 and -2103 get their own states, and any other code maps to
                // FAIL.
                bindResult.value = when (result.code) {
                    -2102 -> RewardViewModel.BindPhoneState.VERIFY_CODE_INVALID
                    -2103 -> RewardViewModel.BindPhoneState.BOUND
                    else -> RewardViewModel.BindPhoneState.FAIL
                }
            }
        }
    }

}

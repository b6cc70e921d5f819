/*
 * Binds an invite code for the user behind the token. It shows progress on Main, runs
 * BindInviteCodeTask through ApiCallHelper.safeCall, and then, back on Main, turns the Result2
 * into uiState via updateState and into bindResult. setInviteCode launches it on IO, so the
 * LiveData value writes happen only inside the Main contexts.
 */
package app.userinfo

import androidx.lifecycle.viewModelScope
import app.data.repository.BindInviteCodeTask
import app.data.result.Result2
import app.event.Event
import app.util.ApiCallHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun bindInviteCode(
    viewModel: WalletViewModel,
    token: String,
    inviteCode: String
) {
    withContext(Dispatchers.Main) {
        viewModel.updateState(showProgress = true)
    }
    val result = ApiCallHelper.safeCall(
        BindInviteCodeTask(
            viewModel.repository.getRemoteApi(),
            token,
            "input",
            inviteCode
        ),
        "绑定邀请码失败"
    )
    withContext(Dispatchers.Main) {
        when (result) {
            is Result2.Success -> {
                // 设置邀请人昵称
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // The nickname is saved in its own IO coroutine, so the success state below is
                    // published without waiting for that write.
                    setMasterNickname(viewModel, "masterNickName", result.data.masterNickname)
                }
                // 更新绑定成功状态
                viewModel.updateState(showProgress = false, bindSuccess = Event(0))
                viewModel.bindResult.value = WalletViewModel.BindInviteCodeState.SUCCESS
            }
            is Result2.Error -> {
                viewModel.updateState(showProgress = false, bindError = Event(result.errorMessage))
                // Codes -2201 and -2202 both give CODE_INCORRECT and -2203 gives BOUND; any other
                // code, such as -1, gives FAIL.
                viewModel.bindResult.value = when (result.code) {
                    -2201, -2202 -> WalletViewModel.BindInviteCodeState.CODE_INCORRECT
                    -2203 -> WalletViewModel.BindInviteCodeState.BOUND
                    else -> WalletViewModel.BindInviteCodeState.FAIL
                }
            }
            else -> {}
        }
    }
}

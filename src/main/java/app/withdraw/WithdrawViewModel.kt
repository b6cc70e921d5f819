package app.withdraw

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.LoadStatus
import app.data.result.Result2
import app.data.repository.WithdrawInfoLambda
import app.client.core.data.account.UserRepository
import app.event.Event as DataEvent
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WithdrawViewModel : ViewModel() {

    val repository = lazy { UserRepository.getInstance() }

    val state = MutableLiveData<WithdrawInfo>()

    val result = MutableLiveData<WithdrawUiModel>()

    /**
     * Sets value directly, so callers must be on the main thread. Omitted arguments fall back to
     * defaults, so each post also clears progress and earlier events.
     */
    fun postUiModel(
        showProgress: Boolean = false,
        withdrawApplyError: DataEvent<Result2.Error>? = null,
        withdrawApplySuccess: DataEvent<BaseResponse>? = null
    ) {
        val model = WithdrawUiModel(
            showProgress,
            withdrawApplyError,
            withdrawApplySuccess
        )
        result.value = model
    }

    fun loadInfo(token: String) {

        // Runs on IO; infoState is only updated with postValue, which is safe from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            state.postValue(
                WithdrawInfo(
                    status = LoadStatus.LOADING
                )
            )
            // The string is the failure message handed to request if the call fails.
            val result = ApiCallHelper.safeCall(
                WithdrawInfoLambda(
                    repository.value.getRemoteApi(),
                    token
                ), "获取提现配置失败"
            )
            withContext(Dispatchers.Main) {
                // Only Success and Error are handled; any other result leaves infoState at
                // PROCESSING.
                if (result is Result2.Success) {
                    state.postValue(
                        WithdrawInfo(
                            status = LoadStatus.SUCCESS,
                            userInfo = result.data.userInfo,
                            withdrawList = result.data.withdrawList
                        )
                    )
                } else if (result is Result2.Error) {
                    state.postValue(
                        WithdrawInfo(
                            status = LoadStatus.AUTH_FAILED
                        )
                    )
                }
            }
        }
    }
}

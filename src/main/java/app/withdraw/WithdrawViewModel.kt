package app.withdraw

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.LoadStatus
import app.data.result.Result2
import app.data.repository.WithdrawInfoLambda
import app.data.repository.UserRepository
import app.util.event.DataEvent
import app.util.request
import com.oblevel.topic.data.model.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WithdrawViewModel : ViewModel() {

    val repository = lazy { UserRepository.create() }

    val infoState = MutableLiveData<WithdrawInfo>()

    val uiModel = MutableLiveData<WithdrawUiModel>()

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
        uiModel.value = model
    }

    fun loadWithdrawInfo(token: String) {

        // Runs on IO; infoState is only updated with postValue, which is safe from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            // The string is the failure message handed to request if the call fails.
            val result = request(
                WithdrawInfoLambda(
                    repository.value.getRemoteApi(),
                    token,
                    null
                ), "获取提现配置失败"
            )
            infoState.postValue(
                WithdrawInfo(
                    status = LoadStatus.PROCESSING
                )
            )
            withContext(Dispatchers.Main) {
                // Only Success and Error are handled; any other result leaves infoState at
                // PROCESSING.
                if (result is Result2.Success) {
                    infoState.postValue(
                        WithdrawInfo(
                            status = LoadStatus.SUCCESS,
                            userInfo = result.data.userInfo,
                            withdrawList = result.data.withdrawList
                        )
                    )
                } else if (result is Result2.Error) {
                    infoState.postValue(
                        WithdrawInfo(
                            status = LoadStatus.FAILED
                        )
                    )
                }
            }
        }
    }
}

/*
 * Runs the daily check-in and publishes its progress and outcome on uiState as SignUiModel
 * snapshots. signIn works on the IO dispatcher and claims isSigning, so overlapping calls return
 * early. It shows progress on Main and calls repository.checkIn. Back on Main, it patches the
 * shared AppContext sign-in state, emits a success or error event and logs analytics, then
 * releases the flag.
 */
package app.sign.handlers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import app.bootstrap.LoadStatus
import app.bootstrap.SignInfo
import app.data.result.Result2
import app.util.AnalyticsReporter
import app.util.TaskViewModel
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class SignViewModel : TaskViewModel() {


    val uiState: MutableLiveData<SignUiModel> = MutableLiveData<SignUiModel>()

    // 使用 AtomicBoolean 来确保多线程环境下的安全性
    var isSigning = AtomicBoolean(false)



    /**
     * Must run on the main thread because it assigns LiveData.value. Each call replaces the whole
     * model, so omitted arguments turn progress off and clear the other event.
     */
    fun updateState(
        showProgress: Boolean = false,
        doSignSuccess: Event<Int>? = null,
        doSignError: Event<String>? = null
    ) {
        uiState.value = SignUiModel(showProgress, doSignSuccess, doSignError)
    }

    fun signIn(token: String, day: Int, showErr: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // 检查并设置 isSigning，如果已在签到中则退出
            if (isSigning.getAndSet(true)) return@launch

            val switchContext = Dispatchers.Main
            withContext(switchContext) { updateState(showProgress = true) }


            // 请求签到
            val result = repository.checkIn(token, day)

            withContext(switchContext) {
                if (result is Result2.Success<*>) {
                    // 更新状态
                    val curSignData = AppContext.appViewModel.signInState.value
                    // Only an already loaded SUCCESS state is patched locally. Otherwise the
                    // shared state is left untouched and only the screen event fires.
                    if (curSignData?.info != null &&
                        AppContext.appViewModel.signInState.value?.status == LoadStatus.SUCCESS
                    ) {
                        AppContext.appViewModel.signInState.value?.info?.let {
                            // For example, periodSign 3 and totalSign 10 become 4 and 11, and the
                            // fourth argument is forced to true. The remaining fields are copied
                            // from the current info.
                            val info = SignInfo.Info(
                                it.isSign,
                                it.periodSign + 1,
                                it.totalSign + 1,
                                true,
                                it.configList,
                                it.nextConfigList,
                                it.currentLevel,
                                it.nextLevel)

                            // A new SignInfo is assigned instead of mutating the old one, so
                            // signInState observers are notified.
                            AppContext.appViewModel.signInState.value = SignInfo(
                                LoadStatus.SUCCESS,
                                info
                            )
                        }
                    }
                    updateState(doSignSuccess = Event(day))
                    AnalyticsReporter.trackEvent(
                        "oblevel_sign_result",
                        mapOf("success" to "success")
                    )
                } else if (result is Result2.Error) {
                    // When showErr is false, the error Event is still emitted, but it carries an
                    // empty string instead of result.errorMessage.
                    updateState(doSignError = Event(if (showErr) result.errorMessage else ""))
                    AnalyticsReporter.trackEvent(
                        "oblevel_sign_result",
                        mapOf("failed" to (result.code ?: "error"))
                    )
                }
            }

            // 操作完成后，将状态设为 false
            isSigning.set(false)
        }
    }



}

/*
 * Submits an appeal through the repository's remote API and reports the outcome in AuthViewModel's
 * shared state. The view model is first reset to progress on the main thread. The call then runs
 * on the caller's dispatcher, and the result is posted back on the main thread.
 */
package app.account.session

import app.data.result.Result2
import app.event.Event
import app.util.ApiCallHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @description: 提交申诉内容
 */
class AppealSubmitTask(private val viewModel: AuthViewModel, private val appealId: String, private val reason: String, private val detail: String) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            viewModel.reset()
        }
        val remoteApi = viewModel.service.getRemoteApi()
        val result = ApiCallHelper.safeApiCall({ remoteApi.submitAppeal(appealId, reason, detail) }, "提交申诉失败")
        // updateState replaces the whole model, so progress is cleared and only the appeal field
        // is set; a result that is neither Success nor Error leaves progress showing.
        withContext(Dispatchers.Main) {
            if (result is Result2.Success) {
                // 清除所有状态
                viewModel.updateState(userAppealSuccess = Event(0))
            } else if (result is Result2.Error) {
                viewModel.updateState(userAppealError = Event(result.errorMessage))
            }
        }
    }
}

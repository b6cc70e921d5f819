package app.userinfo

import app.data.repository.FeedbackAction
import app.data.result.Result2
import app.util.OperationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackSubmitter(
    private val owner: FeedbackViewModel,
    private val content: String,
    private val contact: String
) {
    suspend operator fun invoke() {
        // Loading is shown on the main thread before the request; the request itself runs on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            owner.updateUiModel(isLoading = true)
        }
        val result = ApiCallHelper.call(
            FeedbackAction(owner.repository.value, content, contact),
            errorMessage = "发送反馈失败"
        )
        withContext(Dispatchers.Main) {
            // Either outcome is posted back on the main thread.
            when (result) {
                is Result2.Success -> {
                    owner.updateUiModel(success = OperationResult.Event(0))
                }
                is Result2.Error -> {
                    owner.updateUiModel(error = OperationResult.Event(result.errorMessage))
                }
            }
        }
    }
}

/*
 * Sends a feedback text with the given token and publishes the outcome to the feedback view model.
 * Progress is shown on the main thread first, the request then runs in the caller's coroutine
 * context, and the result is delivered back on the main thread.
 */
package app.userinfo

import app.data.repository.FeedbackAction
import app.data.result.Result2
import app.util.ApiCallHelper
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackSubmitter(
    private val owner: FeedbackViewModel,
    private val token: String,
    private val content: String
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            owner.updateUiModel(showProgress = true)
        }
        // The when below handles the Success and Error results, turning them into one-shot events.
        val result = ApiCallHelper.safeCall(
            FeedbackAction(owner.repository.value, token, content),
            errorMessage = "发送反馈失败"
        )
        withContext(Dispatchers.Main) {
            when (result) {
                is Result2.Success -> {
                    owner.updateUiModel(feedbackSuccess = Event(0))
                }
                is Result2.Error -> {
                    owner.updateUiModel(feedbackError = Event(result.errorMessage))
                }
            }
        }
    }
}

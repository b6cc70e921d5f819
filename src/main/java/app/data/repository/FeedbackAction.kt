/*
 * Submits feedback text: the token and content go into a request sent through
 * repository.service.feedback, and the BaseResponse is wrapped in Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

internal class FeedbackAction(
    private val repository: UserRepository,
    private val token: String,
    private val content: String
) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        val request = OblevelTopicRequest.createSigned(
            token = token,
            content = content
        )
        val response = repository.service.feedback(request)
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                // The server's msg is preferred, and the fixed fallback text appears only when msg
                // or the whole body is null; for example, an empty 2xx reply yields that text with
                // a null code.
                Result2.Error(body?.msg ?: "发送反馈失败", body?.code)
            }
        } else {
            Result2.Error("发送反馈失败，请检查网络", -1)
        }
    }
}

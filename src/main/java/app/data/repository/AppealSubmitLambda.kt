/*
 * Submits an appeal for a topic: it builds a signed request from the three fields, calls the
 * repository's service and turns the response into a Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.api.OblevelTopicService
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class AppealSubmitLambda(
    private val repository: UserRepository,
    private val topicId: String,
    private val reason: String,
    private val description: String,
) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        val request = OblevelTopicRequest.createSigned(
            topicId = topicId,
            appealReason = reason,
            appealDescription = description,
        )
        val service: OblevelTopicService = repository.service
        val response = service.userAppeal(request)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                return Result2.Success(body)
            }
            // A non-zero code keeps the server's msg and code, while a null body gives the fixed
            // fallback message with a null code.
            return Result2.Error(body?.msg ?: "提交申诉失败", body?.code)
        }
        // A non-2xx HTTP status reports code -1.
        return Result2.Error("提交申诉失败，请检查网络", -1)
    }
}

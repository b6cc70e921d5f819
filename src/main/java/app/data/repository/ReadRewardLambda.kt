/*
 * Claims the reading reward for a topic by sending user id, topic id, read source and read
 * timestamp in a signed request to read. A body code of 0 yields a Success with the ReadResponse.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.api.OblevelTopicService
import com.oblevel.topic.data.model.ReadResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class ReadRewardLambda(
    private val repository: UserRepository,
    private val userId: String,
    private val topicId: String,
    private val readSource: String,
    private val readTimestamp: Long,
) : ApiCallHelper.Task<ReadResponse> {
    override suspend operator fun invoke(): Result2<ReadResponse> {
        val request = OblevelTopicRequest.createSigned(
            userId = userId,
            readTopicId = topicId,
            readSource = readSource,
            readTimestamp = readTimestamp,
        )
        val service: OblevelTopicService = repository.service
        val response = service.read(request)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                return Result2.Success(body)
            }
            // Non-success bodies go to the repository's auth-error handler. The returned Error
            // keeps the server msg and code, or uses the fixed message when the body is null.
            repository.navigateOnAuthError(body?.code, body?.msg)
            return Result2.Error(body?.msg ?: "获取阅读奖励失败", body?.code)
        }
        return Result2.Error("获取阅读奖励失败，请检查网络", -1)
    }
}

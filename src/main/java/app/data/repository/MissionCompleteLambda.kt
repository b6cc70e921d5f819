/*
 * Reports a completed mission by sending mission type, user id and mission name in a signed
 * request to completeMission. A body code of 0 becomes a Success and anything else an Error.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.api.OblevelTopicService
import com.oblevel.topic.data.model.CompleteMissionResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class MissionCompleteLambda(
    private val repository: UserRepository,
    private val userId: String,
    private val missionType: String,
    private val missionName: String,
) : ApiCallHelper.Task<CompleteMissionResponse> {
    override suspend operator fun invoke(): Result2<CompleteMissionResponse> {
        val request = OblevelTopicRequest.createSigned(
            missionType = missionType,
            userId = userId,
            missionName = missionName,
        )
        val service: OblevelTopicService = repository.service
        val response = service.completeMission(request)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                return Result2.Success(body)
            }
            // Every non-success body, including a null one, is passed to the repository's
            // auth-error handler before the Error is returned.
            repository.navigateOnAuthError(body?.code, body?.msg)
            return Result2.Error(body?.msg ?: "完成任务失败", body?.code)
        }
        // HTTP failures skip that handler and report code -1.
        return Result2.Error("完成任务失败，请检查网络", -1)
    }
}

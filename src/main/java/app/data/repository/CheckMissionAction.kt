/*
 * Checks missions for the moment given as dateTime: the token, optional uid and dateTime form the
 * request sent via repository.service.checkMission, and only a body with code 0 becomes
 * Result2.Success.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.CheckMissionResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

internal class CheckMissionAction(
    private val repository: UserRepository,
    private val token: String,
    private val uid: String?,
    private val dateTime: String
) : ApiCallHelper.Task<CheckMissionResponse> {
    override suspend operator fun invoke(): Result2<CheckMissionResponse> {
        val request = OblevelTopicRequest.createSigned(
            token = token,
            uid = uid,
            dateTime = dateTime
        )
        val response = repository.service.checkMission(request)
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // This runs before the error is built, so the repository receives the server's
                // code and msg on every bodyless or nonzero reply, whatever that code is.
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "检查任务失败", body?.code)
            }
        } else {
            Result2.Error("检查任务失败，请检查网络", -1)
        }
    }
}

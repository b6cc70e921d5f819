/*
 * Loads sign-in info through the repository's service as an ApiCallHelper.Task, returning Success
 * only for a present body with code 0.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.SignInfoResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FetchSignInfo(
    private val repository: UserRepository,
    private val userToken: String?,
) : ApiCallHelper.Task<SignInfoResponse> {
    override suspend operator fun invoke(): Result2<SignInfoResponse> {
        val savedRequest = OblevelTopicRequest.createSigned(userToken = userToken)
        val service = repository.service
        val response = service.getSignInfo(savedRequest)
        // isSuccessful tells whether the HTTP call succeeded, body() holds the parsed body
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // Runs before the Error is built, so the repository can react to the server code;
                // a null body passes null for both code and message.
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取签到信息失败", body?.code)
            }
        } else {
            // A failed HTTP call skips the auth-error hook and reports -1.
            Result2.Error("获取签到信息失败，请检查网络", -1)
        }
    }
}

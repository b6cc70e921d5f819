package app.data.repository

import app.data.result.Result2
import com.oblevel.topic.data.model.SignInfoResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FetchSignInfo(
    private val repository: UserRepository,
    private val userToken: String?,
) {
    suspend operator fun invoke(): Result2<SignInfoResponse> {
        val savedRequest = OblevelTopicRequest.createSigned(userToken = userToken)
        val service = repository.getService()
        val response = service.getSignInfo(savedRequest)
        // a() tells whether the HTTP call succeeded, b holds the parsed body
        return if (response.a()) {
            val body = response.b
            // Only code 0 counts as success; a null body also takes the error path.
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取签到信息失败", body?.code)
            }
        } else {
            // -1 marks a transport failure; server errors keep body?.code, which is null when
            // there is no body.
            Result2.Error("获取签到信息失败，请检查网络", -1)
        }
    }
}

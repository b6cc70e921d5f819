/*
 * Binds a phone number as an ApiCallHelper task: it builds a request from the token, optional uid,
 * timestamp and code, sends it through repository.service.bindPhone, and maps the reply to
 * Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.UserResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

internal class BindPhoneAction(
    private val repository: UserRepository,
    private val token: String,
    private val uid: String?,
    private val timestamp: String,
    private val code: String
) : ApiCallHelper.Task<UserResponse> {
    override suspend operator fun invoke(): Result2<UserResponse> {
        val request = OblevelTopicRequest.createSigned(
            token = token,
            uid = uid,
            timestamp = timestamp,
            code = code
        )
        val response = repository.service.bindPhone(request)
        return if (response.isSuccessful) {
            val body = response.body()
            // Success needs both an HTTP 2xx reply and a body with code 0; a missing body or any
            // nonzero code goes to the error branch, and the code and msg passed on may then be
            // null.
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "绑定手机失败", body?.code)
            }
        } else {
            Result2.Error("绑定手机失败，请检查网络", -1)
        }
    }
}

/*
 * Sends a signed bind request carrying the token, name and invite code, and maps the reply to a
 * Result2. An HTTP success with body code 0 yields Success. A missing body or a nonzero code is
 * passed to navigateOnAuthError and then returned as an Error.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BindInviteCodeResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * BindInviteCodeTask: 参数 token, name, inviteCode
 *  成功: code==0
 *  失败: msg 或 "绑定邀请码失败"
 */
class BindInviteCodeTask(
    private val repository: UserRepository,
    private val token: String,
    private val name: String,
    private val inviteCode: String
) : ApiCallHelper.Task<BindInviteCodeResponse> {
    override suspend operator fun invoke(): Result2<BindInviteCodeResponse> {
        val request = OblevelTopicRequest.createSigned(
            token = token,
            name = name,
            inviteCode = inviteCode
        )
        val response = repository.service.bindInviteCode(request)
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "绑定邀请码失败", body?.code)
            }
        } else {
            // A failed HTTP status skips navigateOnAuthError and always reports code -1 with the
            // network message.
            Result2.Error("绑定邀请码失败，请检查网络", -1)
        }
    }
}

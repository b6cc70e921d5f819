/*
 * Binds a WeChat account in the same way: the token and the authorization code, passed as
 * wechatCode, go into a request sent by repository.service.bindWechat, and the reply becomes a
 * Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BindWechatResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

internal class BindWechatAction(
    private val repository: UserRepository,
    private val token: String,
    private val code: String
) : ApiCallHelper.Task<BindWechatResponse> {
    override suspend operator fun invoke(): Result2<BindWechatResponse> {
        val request = OblevelTopicRequest.createSigned(
            token = token,
            wechatCode = code
        )
        val response = repository.service.bindWechat(request)
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "绑定微信失败", body?.code)
            }
        } else {
            // A non-2xx HTTP reply skips the body entirely and reports code -1, whereas the branch
            // above passes the body's code, which is null when no body arrived.
            Result2.Error("绑定微信失败，请检查网络", -1)
        }
    }
}

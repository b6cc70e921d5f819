/*
 * Builds a signed request from the token, auth code and Alipay account, sends it through the
 * repository's service and turns the outcome into a Result2. Only a successful HTTP response whose
 * body has code 0 becomes Success; any other body is first passed to navigateOnAuthError, and then
 * an Error is returned.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BindAlipayResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * BindAlipayTask: 绑定支付宝
 *  成功: code==0
 *  失败: msg 或 "绑定支付宝失败"
 */
class BindAlipayTask(
    private val repository: UserRepository,
    private val token: String,
    private val alipayAccount: String,
    private val authCode: String
) : ApiCallHelper.Task<BindAlipayResponse> {
    override suspend operator fun invoke(): Result2<BindAlipayResponse> {
        val request = OblevelTopicRequest.createSigned(
            token = token,
            code = authCode,
            alipayAccount = alipayAccount
        )
        val response = repository.service.bindAlipay(request)
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                // A null body gives the default message and a null code.
                Result2.Error(body?.msg ?: "绑定支付宝失败", body?.code)
            }
        } else {
            Result2.Error("绑定支付宝失败，请检查网络", -1)
        }
    }
}

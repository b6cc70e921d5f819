/*
 * Requests Alipay auth parameters through the repository's service and maps the HTTP response to
 * Result2, as a task run via ApiCallHelper.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.GetAlipayAuthResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class AlipayAuthCall(private val repository: UserRepository) : ApiCallHelper.Task<GetAlipayAuthResponse> {
    override suspend operator fun invoke(): Result2<GetAlipayAuthResponse> {
        val request = OblevelTopicRequest.createSigned()
        return repository.service.getAlipayAuth(request).let { resp ->
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body != null && body.code == 0) {
                    Result2.Success(body)
                } else {
                    // navigateOnAuthError gets the raw code and message first; both are null when
                    // the response has no body.
                    repository.navigateOnAuthError(body?.code, body?.msg)
                    Result2.Error(body?.msg ?: "获取支付宝登录参数失败", body?.code)
                }
            } else {
                // A non-successful HTTP status skips navigateOnAuthError and reports code -1.
                Result2.Error("获取支付宝登录参数失败，请检查网络", -1)
            }
        }
    }
}

/*
 * Signs a request with the token and the optional mobile, then calls the service's logout
 * endpoint. It returns Success only for an HTTP success whose body has code 0. Other bodies go
 * through navigateOnAuthError, and a failed HTTP status returns code -1.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * LogoutTask: 退出登录
 *  参数 token, mobile
 *  成功: code==0
 *  失败: msg 或 "退出登录失败"
 */
class LogoutTask(
    private val repository: UserRepository,
    private val token: String,
    private val mobile: String?
) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        // mobile may be null and is passed to createSigned as it is.
        val request = OblevelTopicRequest.createSigned(
            token = token,
            mobile = mobile
        )
        val response = repository.service.logout(request)
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // A failed logout still passes its code and message to navigateOnAuthError before
                // the Error is returned.
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "退出登录失败", body?.code)
            }
        } else {
            Result2.Error("退出登录失败，请检查网络", -1)
        }
    }
}

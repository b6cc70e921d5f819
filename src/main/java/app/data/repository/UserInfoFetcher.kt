/*
 * Fetches the user's info with a signed request that carries the token and the async value as its
 * type, and maps the reply to a Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.data.model.UserResponse

/**
 * UserInfoFetcher: 获取用户信息
 *  成功: code==0
 *  失败: msg 或 "获取用户信息失败"
 */
class UserInfoFetcher(
    private val repository: UserRepository,
    private val token: String,
    private val async: Int
) : ApiCallHelper.Task<UserResponse> {
    override suspend operator fun invoke(): Result2<UserResponse> {
        val request = OblevelTopicRequest.createSigned(token = token, type = async.toString())
        val response = repository.service.getUserInfo(request)
        // An HTTP failure yields code -1 with a network message. A missing body or a non-zero code
        // first goes to navigateOnAuthError, then yields the server's message or a default one.
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取用户信息失败", body?.code)
            }
        } else {
            Result2.Error("获取用户信息失败，请检查网络", -1)
        }
    }
}

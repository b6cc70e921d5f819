/*
 * Puts the WeChat authorization token into the code field of a signed request with needLogin
 * false. It then delegates to repository.login with LoginType.WECHAT.
 */
package app.data.repository

import app.client.core.data.account.UserRepository.LoginType
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.UserResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * 微信授权 -> 登录
 */
class WechatLoginTask(
    private val repository: UserRepository,
    private val token: String
) : ApiCallHelper.Task<UserResponse> {
    override suspend operator fun invoke(): Result2<UserResponse> {
        // The token goes into code here, while the Fenronia task puts it into token.
        val request = OblevelTopicRequest.createSigned(
            needLogin = false,
            code = token
        )
        return repository.login(LoginType.WECHAT, request)
    }
}

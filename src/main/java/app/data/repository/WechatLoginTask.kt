package app.data.repository

import app.account.repository.LoginType
import app.data.result.Result2
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * 微信授权 -> 登录
 */
class WechatLoginTask(
    private val repository: UserRepository,
    private val token: String
) {
    suspend fun run(): Result2<*> {
        // The WeChat authorization token is sent in the code field, not the token field.
        val request = OblevelTopicRequest.createSigned(
            anonymous = false,
            code = token
        )
        return repository.login(LoginType.WECHAT, request)
    }
}

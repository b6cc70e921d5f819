package app.data.repository

import app.account.repository.LoginType
import app.data.result.Result2
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * 闪验一键登录 -> 登录
 */
class FenroniaLoginTask(
    private val repository: UserRepository,
    private val token: String
) {
    suspend fun run(): Result2<*> {
        // The one-click login token goes in the token field, while the WeChat task sends its token
        // as code.
        val request = OblevelTopicRequest.createSigned(
            anonymous = false,
            token = token
        )
        return repository.login(LoginType.FENRONIA, request)
    }
}

/*
 * Wraps a one-tap login token in a signed request with needLogin set to false, then returns the
 * Result2 from repository.login with LoginType.FENRONIA unchanged.
 */
package app.data.repository

import app.client.core.data.account.UserRepository.LoginType
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.UserResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * 闪验一键登录 -> 登录
 */
class FenroniaLoginTask(
    private val repository: UserRepository,
    private val token: String
) : ApiCallHelper.Task<UserResponse> {
    override suspend operator fun invoke(): Result2<UserResponse> {
        // Here the token goes into the token field, not into code.
        val request = OblevelTopicRequest.createSigned(
            needLogin = false,
            token = token
        )
        return repository.login(LoginType.FENRONIA, request)
    }
}

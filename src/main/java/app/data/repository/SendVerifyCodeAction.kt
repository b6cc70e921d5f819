/*
 * Signs a request carrying the encrypted mobile and payload and passes it to UserRepository.login
 * as a PHONE login. That login posts to loginVerifyCode and applies the same success, error and
 * redirect handling as the other login types.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import app.client.core.data.account.UserRepository.LoginType
import com.oblevel.topic.data.model.UserResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class SendVerifyCodeAction(
    private val repository: UserRepository,
    private val mobile: String,
    private val encryptedData: String
) : ApiCallHelper.Task<UserResponse> {
    override suspend operator fun invoke(): Result2<UserResponse> {
        val loginRequest = OblevelTopicRequest.createSigned(
            false,
            encryptedData = encryptedData,
            mobileEncrypt = mobile,
        )
        return repository.login(LoginType.PHONE, loginRequest)
    }
}

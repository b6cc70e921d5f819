/*
 * Signs a log-off request with the token and optional account, sends it through
 * UserRepository.service and maps the HTTP response to a Result2 for ApiCallHelper.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class LogOffAction(
    private val repository: UserRepository,
    private val token: String,
    private val account: String?
) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        val loginRequest = OblevelTopicRequest.createSigned(
            token = token,
            account = account,
        )
        val response = repository.service.logOff(loginRequest)
        if (response.isSuccessful) {
            val data = response.body()
            if (data != null && data.code == 0) {
                return Result2.Success(data = data)
            }
            // This line is reached for a null body or any code other than 0. Navigation may jump
            // to a login or main screen before the error returns with the body's msg or a fixed
            // fallback.
            repository.navigateOnAuthError(data?.code, data?.msg)
            return Result2.Error(errorMessage = data?.msg ?: "注销失败", code = data?.code)
        } else {
            return Result2.Error(errorMessage = "注销失败，请检查网络", code = -1)
        }
    }
}

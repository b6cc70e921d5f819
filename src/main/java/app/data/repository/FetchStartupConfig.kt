/*
 * Requests the startup config as an ApiCallHelper.Task, signing a request with a false argument
 * and mapping the service reply to a Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FetchStartupConfig(
    private val repository: UserRepository,
) : ApiCallHelper.Task<StartupConfigResponse> {
    override suspend operator fun invoke(): Result2<StartupConfigResponse> {
        val savedRequest = OblevelTopicRequest.createSigned(false)
        val service = repository.service
        val response = service.getStartupConfig(savedRequest)
        // isSuccessful tells whether the HTTP call succeeded, body() holds the parsed body
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // Unlike the user-scoped fetches here, a non-zero or missing code is returned
                // without calling navigateOnAuthError; a null body gives a null code.
                Result2.Error(body?.msg ?: "获取启动配置失败", body?.code)
            }
        } else {
            Result2.Error("获取启动配置失败", -1)
        }
    }
}

/*
 * Sends the keyword to the service's sign endpoint and maps the HTTP response to Result2 so
 * ApiCallHelper can run it as a task.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class SignInCall(private val repository: UserRepository, private val keyword: String) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        val request = OblevelTopicRequest.createSigned(keyword = keyword)
        return repository.service.sign(request).let { resp ->
            if (resp.isSuccessful) {
                val body = resp.body()
                // Only the success path returns the whole BaseResponse; on failure its msg, or the
                // fallback text when absent, and its code go into Result2.Error.
                if (body != null && body.code == 0) {
                    Result2.Success(body)
                } else {
                    repository.navigateOnAuthError(body?.code, body?.msg)
                    Result2.Error(body?.msg ?: "签到失败", body?.code)
                }
            } else {
                Result2.Error("签到失败，请检查网络", -1)
            }
        }
    }
}

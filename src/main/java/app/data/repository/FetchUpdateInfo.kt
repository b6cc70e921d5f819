/*
 * Checks for an app update as an ApiCallHelper.Task: createSigned is called with no arguments, and
 * the reply becomes Success only when the body is present with code 0.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.UpdateResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FetchUpdateInfo(
    private val repository: UserRepository,
) : ApiCallHelper.Task<UpdateResponse> {
    override suspend operator fun invoke(): Result2<UpdateResponse> {
        val savedRequest = OblevelTopicRequest.createSigned()
        val service = repository.service
        val response = service.getUpdateInfo(savedRequest)
        // isSuccessful tells whether the HTTP call succeeded, body() holds the parsed body
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // The server's code is dropped here, so both failure branches report -1, and no
                // auth-error handling runs.
                Result2.Error(body?.msg ?: "检查更新失败", -1)
            }
        } else {
            Result2.Error("检查更新失败，请检查网络", -1)
        }
    }
}

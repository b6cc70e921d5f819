/*
 * Fetches the user's gold list as an ApiCallHelper.Task, signing a request with the user token and
 * gold type and mapping the service reply to a Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.UserGoldListResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FetchUserGoldList(
    private val repository: UserRepository,
    private val userToken: String?,
    private val goldType: String?,
) : ApiCallHelper.Task<UserGoldListResponse> {
    override suspend operator fun invoke(): Result2<UserGoldListResponse> {
        // goldType is sent as the type argument, as status is in FetchTaskList.
        val savedRequest = OblevelTopicRequest.createSigned(
            userToken = userToken,
            type = goldType
        )
        val service = repository.service
        val response = service.getUserGoldList(savedRequest)
        // isSuccessful tells whether the HTTP call succeeded, body() holds the parsed body
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // Lets the repository handle the server code and message before failing; the Error
                // keeps body?.code, which is null when the body is missing.
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取金币明细失败", body?.code)
            }
        } else {
            Result2.Error("获取金币明细失败，请检查网络", -1)
        }
    }
}

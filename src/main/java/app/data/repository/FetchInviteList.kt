/*
 * Fetches the invite list as an ApiCallHelper.Task: invoke builds a signed request, sends it
 * through the repository's service and maps the reply to a Result2, treating only a present body
 * with code 0 as success.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.InviteListResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FetchInviteList(
    private val repository: UserRepository,
    private val searchKey: String?,
    private val userId: Long?,
) : ApiCallHelper.Task<InviteListResponse> {
    override suspend operator fun invoke(): Result2<InviteListResponse> {
        // searchKey goes in the userToken slot, and a null userId stays null rather than becoming
        // the text null.
        val savedRequest = OblevelTopicRequest.createSigned(
            userToken = searchKey,
            userId = userId?.toString()
        )
        val service = repository.service
        val response = service.getInviteList(savedRequest)
        // isSuccessful tells whether the HTTP call succeeded, body() holds the parsed body
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取好友列表失败", body?.code)
            }
        } else {
            Result2.Error("获取好友列表失败，请检查网络", -1)
        }
    }
}

/*
 * Loads the friend ranking for a keyword and type, optionally for one user, mapping the HTTP
 * response to Result2 for ApiCallHelper.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.FriendListResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FriendRankCall(
    private val repository: UserRepository,
    private val keyword: String,
    private val type: String,
    private val userId: Long?
) : ApiCallHelper.Task<FriendListResponse> {
    override suspend operator fun invoke(): Result2<FriendListResponse> {
        // userId is sent as its decimal string, e.g. 42L becomes "42"; a null userId stays null
        // rather than becoming "null".
        val request = OblevelTopicRequest.createSigned(keyword = keyword, type = type, userId = userId?.toString())
        return repository.service.getFriendList(request).let { resp ->
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body != null && body.code == 0) {
                    Result2.Success(body)
                } else {
                    repository.navigateOnAuthError(body?.code, body?.msg)
                    Result2.Error(body?.msg ?: "获取好友贡献榜失败", body?.code)
                }
            } else {
                // HTTP failure reports code -1; body errors carry the server's code.
                Result2.Error("获取好友贡献榜失败，请检查网络", -1)
            }
        }
    }
}

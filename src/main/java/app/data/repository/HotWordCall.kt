/*
 * Fetches the hot word list with a request from createSigned() with no arguments, mapping the
 * response to Result2 for ApiCallHelper.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.HotWordListResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class HotWordCall(private val repository: UserRepository) : ApiCallHelper.Task<HotWordListResponse> {
    override suspend operator fun invoke(): Result2<HotWordListResponse> {
        val request = OblevelTopicRequest.createSigned()
        return repository.service.getHotWordList(request).let { resp ->
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body != null && body.code == 0) {
                    Result2.Success(body)
                } else {
                    // Unlike AlipayAuthCall, FriendRankCall, InviteInfoCall and SignInCall, a
                    // failing body code here skips navigateOnAuthError and goes straight into
                    // Result2.Error.
                    Result2.Error(body?.msg ?: "获取热词列表失败", body?.code)
                }
            } else {
                Result2.Error("获取热词列表失败", -1)
            }
        }
    }
}

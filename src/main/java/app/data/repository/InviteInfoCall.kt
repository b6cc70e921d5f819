/*
 * Fetches invite details for a keyword and optional inviter, mapping the HTTP response to Result2
 * for ApiCallHelper.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.InviteInfoResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class InviteInfoCall(
    private val repository: UserRepository,
    private val keyword: String,
    private val inviterId: String?
) : ApiCallHelper.Task<InviteInfoResponse> {
    override suspend operator fun invoke(): Result2<InviteInfoResponse> {
        // The inviter id is passed as the type argument of createSigned; a null inviterId is
        // passed through unchanged.
        val request = OblevelTopicRequest.createSigned(keyword = keyword, type = inviterId)
        return repository.service.getInviteInfo(request).let { resp ->
            if (resp.isSuccessful) {
                val body = resp.body()
                // A body with code 0 is success; any other code, e.g. 7, becomes Error(body msg,
                // 7) after navigateOnAuthError sees it.
                if (body != null && body.code == 0) {
                    Result2.Success(body)
                } else {
                    repository.navigateOnAuthError(body?.code, body?.msg)
                    Result2.Error(body?.msg ?: "获取邀请好友信息失败", body?.code)
                }
            } else {
                Result2.Error("获取邀请好友信息失败，请检查网络", -1)
            }
        }
    }
}

/*
 * Updates the user's nickname and avatar: the token, optional uid and both values form the request
 * for repository.service.updateUserInfo, and the reply is mapped to Result2 as in the other
 * actions.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

internal class UpdateUserInfoAction(
    private val repository: UserRepository,
    private val token: String,
    private val uid: String?,
    private val nickname: String,
    private val avatar: String
) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        val request = OblevelTopicRequest.createSigned(
            token = token,
            uid = uid,
            nickname = nickname,
            avatar = avatar
        )
        // Any exception thrown by this call propagates out of invoke because nothing here catches
        // it; only HTTP and body failures become Result2.Error.
        val response = repository.service.updateUserInfo(request)
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "修改用户信息失败", body?.code)
            }
        } else {
            Result2.Error("修改用户信息失败，请检查网络", -1)
        }
    }
}

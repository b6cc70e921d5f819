/*
 * Files a withdrawal request, sending accountId as the user id together with the amount and target
 * account. The result follows the same code-0 check and auth-error routing as the mission tasks.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.api.OblevelTopicService
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class WithdrawApplyLambda(
    private val repository: UserRepository,
    private val accountId: String,
    private val amount: Int,
    private val withdrawAccount: String,
) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        val request = OblevelTopicRequest.createSigned(
            needLogin = false,
            userId = accountId,
            withdrawAmount = amount,
            withdrawAccount = withdrawAccount,
        )
        val service: OblevelTopicService = repository.service
        val response = service.withdrawApply(request)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                return Result2.Success(body)
            }
            repository.navigateOnAuthError(body?.code, body?.msg)
            return Result2.Error(body?.msg ?: "提现申请失败", body?.code)
        }
        // An unsuccessful HTTP status returns code -1 without calling the auth handler.
        return Result2.Error("提现申请失败，请检查网络", -1)
    }
}

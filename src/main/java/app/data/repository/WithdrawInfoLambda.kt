/*
 * Fetches the withdrawal configuration for a queryType as an ApiCallHelper task. It returns the
 * body only when HTTP succeeds and the code is 0.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.WithdrawInfoResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * 获取提现配置结果
 */
internal class WithdrawInfoLambda(
    private val dataSource: UserRepository,
    private val queryType: String,
) : ApiCallHelper.Task<WithdrawInfoResponse> {

    override suspend operator fun invoke(): Result2<WithdrawInfoResponse> {
        val builder = OblevelTopicRequest.createSigned(
            queryType = queryType,
        )
        val response = dataSource.service.getWithdrawInfo(builder)
        // Business errors first go to navigateOnAuthError with the server code and msg, and then
        // become Result2.Error. Transport failures skip that call and use code -1.
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // 错误信息
                dataSource.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取提现配置失败", body?.code)
            }
        } else {
            Result2.Error("获取提现配置失败，请检查网络", -1)
        }
    }
}

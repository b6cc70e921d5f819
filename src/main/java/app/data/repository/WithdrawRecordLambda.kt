/*
 * Fetches withdrawal records for a queryType as an ApiCallHelper task. The cursor is placed into
 * the signed request unchanged by this class, so a null cursor goes in as null.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.WithdrawRecordList
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * 获取提现记录结果
 */
internal class WithdrawRecordLambda(
    private val dataSource: UserRepository,
    private val queryType: String,
    private val cursor: Long?,
) : ApiCallHelper.Task<WithdrawRecordList> {

    override suspend operator fun invoke(): Result2<WithdrawRecordList> {
        val builder = OblevelTopicRequest.createSigned(
            queryType = queryType,
            cursor = cursor,
        )
        val response = dataSource.service.getWithdrawRecordList(builder)
        // A business error, or a missing body, is passed to navigateOnAuthError before it is
        // returned. An HTTP failure skips that call and returns code -1 with a network hint.
        return if(response.isSuccessful) {
            val body = response.body()
            if(body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // 错误信息
                dataSource.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取提现记录失败", body?.code)
            }
        } else {
            Result2.Error("获取提现记录失败，请检查网络", -1)
        }
    }
}

/*
 * Requests a verification code for an account and scene as an ApiCallHelper task and maps the
 * reply to Result2.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * 获取验证码结果
 */
internal class VerifyCodeLambda(
    private val dataSource: UserRepository,
    private val account: String,
    private val scene: String,
) : ApiCallHelper.Task<BaseResponse> {

    override suspend operator fun invoke(): Result2<BaseResponse> {
        val builder = OblevelTopicRequest.createSigned(
            account = account,
            scene = scene,
        )
        val response = dataSource.service.getVerifyCode(builder)
        // An HTTP failure gives code -1 with a network hint. A missing body, or a body whose code
        // is not 0, gives the server msg and code where they are present, or else the fallback
        // text.
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                // 错误信息
                Result2.Error(body?.msg ?: "获取验证码失败", body?.code)
            }
        } else {
            Result2.Error("获取验证码失败，请检查网络", -1)
        }
    }
}

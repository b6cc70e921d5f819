/*
 * Sends a batch of JSON report entries together with device data built at call time. It returns
 * Success only when the HTTP call succeeds and the body code is 0.
 */
package app.data.repository

import app.data.result.Result2
import app.util.ApiCallHelper
import com.google.gson.JsonObject
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.OblevelReportRequest

/**
 * ReportTask: 上报数据
 *  成功: code==0
 *  失败: "上报失败，请检查网络"
 */
class ReportTask(
    private val repository: UserRepository,
    private val reports: List<JsonObject>
) : ApiCallHelper.Task<BaseResponse> {
    override suspend operator fun invoke(): Result2<BaseResponse> {
        // 设备信息，时间戳以秒为单位
        val clientData = ApiCallHelper.buildDevice(null, System.currentTimeMillis() / 1000)

        val request = OblevelReportRequest(null, clientData, reports)
        val response = repository.service.report(request)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                return Result2.Success(body)
            }
        }
        // Every other case (HTTP failure, null body or nonzero code) returns this same message
        // with code -1, and navigateOnAuthError is never called.
        return Result2.Error("上报失败，请检查网络", -1)
    }
}

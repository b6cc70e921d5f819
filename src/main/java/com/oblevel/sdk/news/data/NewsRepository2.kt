package com.oblevel.sdk.news.data

import com.oblevel.sdk.news.data.api.BytedanceApi
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.bytedance.ACTION
import com.oblevel.sdk.news.data.model.bytedance.BaseResponse
import com.oblevel.sdk.news.data.model.bytedance.BytedanceDislikeRequest
import com.oblevel.sdk.news.data.model.bytedance.BytedanceRequest
import com.oblevel.sdk.news.data.model.bytedance.BytedanceShowReportRequest
import com.oblevel.sdk.news.data.model.bytedance.doReport
import com.oblevel.sdk.news.data.model.bytedance.doShowReport
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.RequestResultCode
import com.oblevel.sdk.news.utils.SdkGlobals
import news.log.NewsLog
import q.d0

/**
 * All members sit on the companion, so callers use the class name itself with no instance.
 */
internal class NewsRepository2 {

    companion object reporter {
        private val defaultApi by lazy {
            val builder = d0.b()
            builder.b("https://open.snssdk.com/")
            builder.d(SdkGlobals.fastHttpClientLazy.value)
            builder.a(SdkGlobals.converterFactory())
            builder.c().b(BytedanceApi::class.java)
        }

        /**
         * Built once, on first access, with the slow HTTP client.
         */
        private val altApi by lazy {
            val builder = d0.b()
            builder.b("https://open.snssdk.com/")
            builder.d(SdkGlobals.slowHttpClientLazy.value)
            builder.a(SdkGlobals.converterFactory())
            builder.c().b(BytedanceApi::class.java)
        }

        /**
         * Always returns the slow-client instance, never defaultApi.
         */
        fun getApi(): BytedanceApi {
            return altApi
        }

        /**
         * Any Throwable from the report turns into null, so a null result just means this click
         * was not confirmed. The caller gets no exception.
         */
        suspend fun reportClick(category: String, groupId: Long): BaseResponse? {
            NewsLog.logInfo("doClickReport")
            return try {
                doReport(ACTION.CLICK, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString()
                ))
            } catch (e: Throwable) {
                null
            }
        }

        suspend fun reportShow(category: String, groupId: Long): BaseResponse? {
            NewsLog.logInfo("doShowReport")
            return try {
                // One Param per call. Its time uses the same truncation to seconds as the other
                // reports.
                val req = BytedanceShowReportRequest.generateRequest(category, listOf(
                    BytedanceShowReportRequest.Param(groupId, (System.currentTimeMillis() / 1000L))
                ))
                doShowReport(req)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * percent is sent as given, with no range check.
         */
        suspend fun reportRead(category: String, groupId: Long, percent: Long): BaseResponse? {
            NewsLog.logInfo("doReadReport")
            return try {
                doReport(ACTION.READ, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString(),
                    "percent" to percent.toString()
                ))
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * stayTime is sent as given, with no unit conversion.
         */
        suspend fun reportStay(category: String, groupId: Long, stayTime: Long): BaseResponse? {
            NewsLog.logInfo("doStayReport")
            return try {
                doReport(ACTION.STAY, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString(),
                    "stay_time" to stayTime.toString()
                ))
            } catch (e: Throwable) {
                null
            }
        }

        suspend fun reportShare(category: String, groupId: Long, platform: String): BaseResponse? {
            NewsLog.logInfo("doShareReport")
            return try {
                doReport(ACTION.SHARE, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString(),
                    "platform" to platform
                ))
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Null extra and null filters are passed through as they are. Like the other reports, any
         * failure yields null.
         */
        suspend fun reportDislike(
            category: String,
            type: Int,
            groupId: Long,
            adId: Long,
            reasons: List<String>,
            filterId: Long,
            extra: Long?,
            filters: Map<String, Boolean>?,
        ): BaseResponse? {
            NewsLog.logInfo("doDislikeReport")
            return try {
                val action = BytedanceDislikeRequest.Action(
                    category,
                    type,
                    groupId,
                    adId,
                    reasons,
                    filterId,
                    extra,
                    filters,
                )
                BytedanceDislikeRequest.doDislikeReport(action)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Unlike the report methods, nothing is caught here. Exceptions from the request propagate
         * to the caller.
         */
        suspend fun getList(
            accountId: String,
            channelType: TabBean.ChannelType,
            category: String,
            pageToken: String?
        ): Triple<RequestResultCode, List<NewsBean>, Boolean> {
            NewsLog.logInfo("getList")
            // The return value is ignored. Only the call itself happens before the list request.
            DeviceInfoUtils.getOaid()
            return BytedanceRequest.getList(accountId, channelType, category, pageToken)
        }
    }

}

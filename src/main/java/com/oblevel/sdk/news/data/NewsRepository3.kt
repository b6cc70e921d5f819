package com.oblevel.sdk.news.data

import com.oblevel.sdk.news.data.api.OblevelApi
import com.oblevel.sdk.news.data.model.oblevel.Action
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsActionRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsConfigResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsTokenResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelResponse
import com.oblevel.sdk.news.ui.share.safeCall
import com.oblevel.sdk.news.utils.SdkGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import news.log.NewsLog
import q.d0
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 资讯与广告行为上报、资讯配置及 token 获取的接口封装。
 */
class NewsRepository3 {

    /**
     * All state here is shared by every caller, because the queue and flag live in the companion.
     */
    companion object NewsRemoteApi {
        suspend fun reportAdShow(adver: OblevelAdActionRequest.Adver, requestId: String?) {
            NewsLog.logInfo("doAdShowReport")
            reportAdverAction(Action.SHOW, adver, requestId, null)
        }

        suspend fun reportAdClick(adver: OblevelAdActionRequest.Adver, requestId: String?) {
            NewsLog.logInfo("doAdClickReport")
            reportAdverAction(Action.CLICK, adver, requestId, null)
        }

        suspend fun fetchNewsConfig(): OblevelNewsConfigResponse? {
            val result = safeCall({
                api.getNewsConfig(
                    OblevelPreferences.kkAppid,
                    OblevelPreferences.kkUserId
                )
            }, "失败，异常")
            // Any non-success result gives null, so callers cannot tell a failure from an empty
            // body.
            return when (result) {
                is ApiResult.Success -> result.data
                else -> {
                    NewsLog.logError("getNewsConfig.error:" + result.toString())
                    null
                }
            }
        }

        suspend fun flushShowReports() {
            NewsLog.logInfo("doShowReport2")
            try {
                // 每次最多上报 5 条
                val batch = (if (showNewsList.size > 5) {
                    showNewsList.subList(0, 5)
                } else {
                    showNewsList.subList(0, showNewsList.size)
                }).toList()

                val reportResult =
                    reportNewsAction(
                        Action.SHOW,
                        ids = batch
                    )
                // Ids are dropped only after a successful report, so a failed batch stays queued
                // and is sent again on the next flush. removeAll matches by value, so every copy
                // of a duplicate id in the batch is removed.
                if (reportResult is ApiResult.Success) {
                    synchronized(showNewsList) { showNewsList.removeAll(batch) }
                }
            } catch (e: Throwable) {
                // Swallow any unexpected exception to avoid crashing coroutine scope.
            }
        }

        @Synchronized
        fun recordShowReport(requestId: String) {
            NewsLog.logInfo("doShowReport")
            synchronized(showNewsList) {
                showNewsList.add(requestId)
            }
            // The threshold equals the batch size, so each triggered flush sends a full batch of
            // 5.
            if (showNewsList.size >= 5) {
                // getAndSet lets only one flush coroutine run at a time. Other callers just queue
                // their id.
                if (!flushing.getAndSet(true)) {
                    GlobalScope.launch(Dispatchers.IO) {
                        flushShowReports()
                        // Reset after the flush so a later add can trigger a new one.
                        // flushShowReports catches every Throwable, so this line is always
                        // reached.
                        flushing.set(false)
                    }
                }
            }
        }

        suspend fun fetchNewsToken(requestId: String): OblevelNewsTokenResponse? {
            val result = safeCall({ api.getNewsToken(requestId) }, "失败，异常")
            when (result) {
                is ApiResult.Success -> {
                    return result.data
                }

                else -> {
                    NewsLog.logError("getNewsToken.error:" + result.toString())
                    return null
                }
            }
        }

        suspend fun reportAdverAction(
            action: Action,
            adver: OblevelAdActionRequest.Adver,
            requestId: String?,
            taskType: ReportResult?
        ) {
            val result = safeCall({
                api.reportAdverAction(
                    OblevelPreferences.kkAppid,
                    OblevelAdActionRequest(
                        action,
                        adver,
                        requestId,
                        OblevelPreferences.kkUserId,
                        taskType
                    )
                )
            }, "失败，异常")
            // Failures are only logged and never rethrown, so callers cannot see them.
            if (result !is ApiResult.Success) {
                NewsLog.logError("reportAdverAction.error:" + result.toString())
            }
        }

        suspend fun reportNewsAction(
            action: Action,
            newsId: Int? = null,
            position: Int? = null,
            requestId: String? = null,
            ids: List<String>? = null,
            token: String? = null,
            result: ReportResult? = null,
            source: String? = null,
            stayTime: Long? = null
        ): ApiResult<OblevelResponse> {
            // Inside this lambda, result still means the ReportResult parameter. The local val is
            // not yet in scope in its own initializer.
            val result = safeCall({
                api.reportNewsAction(
                    OblevelNewsActionRequest(
                        action = action,
                        newsId = newsId,
                        position = position,
                        requestId = requestId,
                        ids = ids,
                        userId = OblevelPreferences.kkUserId,
                        taskType = result,
                        sourceId = source,
                        stayTime = stayTime,
                        token = token,
                    )
                )
            }, "失败，异常")
            if (result !is ApiResult.Success) {
                NewsLog.logError("reportNewsAction.error:" + result.toString())
            }
            // The result is returned so flushShowReports can tell whether to drop the batch.
            return result
        }

        suspend fun reportAdRequest(
            adver: OblevelAdActionRequest.Adver,
            requestId: String?,
            taskType: ReportResult?
        ) {
            NewsLog.logInfo("doAdRequestReport")
            reportAdverAction(Action.APPLY, adver, requestId, taskType)
        }

        suspend fun reportNewsApply(
            newsId: Int?,
            position: Int?,
            token: String?,
            taskType: ReportResult?,
            source: String?
        ) {
            reportNewsAction(
                action = Action.APPLY,
                newsId = position,
                position = newsId,
                token = token,
                result = taskType,
                source = source
            )
        }

        suspend fun reportStay(requestId: String, stayMillis: Long, source: String, token: String?) {
            NewsLog.logInfo("doStayReport")
            reportNewsAction(
                action = Action.READ,
                requestId = requestId,
                stayTime = stayMillis / 1000,
                source = source,
                token = token
            )
        }

        suspend fun reportClick(requestId: String, source: String, token: String?) {
            NewsLog.logInfo("doClickReport")
            reportNewsAction(action = Action.CLICK, requestId = requestId, source = source, token = token)
        }

        /**
         * The service is built once, on first use of api. SYNCHRONIZED stops concurrent first
         * calls from building it twice.
         */
        internal val apiServiceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            val builder = d0.b()
            builder.b("https://api.newsfeed.example:7820/api/")
            builder.d(SdkGlobals.httpClient())
            builder.a(SdkGlobals.converterFactory())
            builder.c().b(OblevelApi::class.java)
        }

        private val api: OblevelApi
            get() = apiServiceLazy.value

        private val showNewsList = Collections.synchronizedList(mutableListOf<String>())
        private val flushing = AtomicBoolean(false)
    }
}

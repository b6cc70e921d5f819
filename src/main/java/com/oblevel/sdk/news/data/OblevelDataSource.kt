/*
 * Reports news and ad actions and fetches the news config and a token through one lazily built
 * Retrofit service, with all state held in the companion object. Each call goes through safeCall,
 * and a non-Success result is logged. It is then dropped for ad reports, turned into null for the
 * config and the token, or returned for news reports. Show ids wait in a shared list, and once it
 * holds five or more, doShowReport starts one background flush at a time, guarded by the flushing
 * flag.
 */
package com.oblevel.sdk.news.data

import com.oblevel.sdk.news.data.api.OblevelService
import com.oblevel.sdk.news.data.model.oblevel.Action
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsActionRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsConfigResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsListConfigRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsTokenResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelTokenRequest
import com.oblevel.sdk.news.ui.share.safeCall
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.UUIDUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import news.log.NewsLog
import retrofit2.Retrofit
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 资讯与广告行为上报、资讯配置及 token 获取的接口封装。
 */
class OblevelDataSource {

    /**
     * All state (the show queue, the flushing flag, the lazy service) lives here, so it is shared
     * by every caller.
     */
    companion object NewsRemoteApi {
        /**
         * The news backend; the system property oblevel.news.baseUrl points it elsewhere.
         */
        val baseUrl: String
            get() = System.getProperty("oblevel.news.baseUrl") ?: "https://api.newsfeed.example:7820/api/"

        /**
         * Who the reports come from: this install.
         */
        private val userId: String
            get() = UUIDUtils.getUUID()

        /**
         * Show and click ad reports carry no task type; a failure is only logged.
         */
        suspend fun doAdShowReport(adver: OblevelAdActionRequest.Adver, requestId: String?) {
            NewsLog.logInfo("doAdShowReport")
            reportAdverAction(Action.SHOW, adver, requestId, null)
        }

        suspend fun doAdClickReport(adver: OblevelAdActionRequest.Adver, requestId: String?) {
            NewsLog.logInfo("doAdClickReport")
            reportAdverAction(Action.CLICK, adver, requestId, null)
        }

        /**
         * Callers get null for any non-Success result, so null means the config could not be
         * fetched.
         */
        suspend fun getConfig(): OblevelNewsConfigResponse? {
            val result = safeCall({
                api.getNewsConfig(OblevelNewsListConfigRequest(SdkAppInstance.appId, userId))
            }, "失败，异常")
            return when (result) {
                is Result.Success -> result.data
                else -> {
                    NewsLog.logError("getNewsConfig.error:" + result.toString())
                    null
                }
            }
        }

        /**
         * Sends at most one batch per call, so ids beyond five wait for a later flush.
         */
        suspend fun flushShowReports() {
            NewsLog.logInfo("doShowReport2")
            try {
                // 每次最多上报 5 条
                val batch = synchronized(showNewsList) { (if (showNewsList.size > 5) {
                    showNewsList.subList(0, 5)
                } else {
                    showNewsList.subList(0, showNewsList.size)
                }).toList() }

                val reportResult =
                    reportNewsAction(
                        Action.SHOW,
                        ids = batch
                    )
                // Ids are dropped only after a successful report, so a failed batch stays queued
                // and is sent again on the next flush. Each sent id removes only its first
                // occurrence, so a later queued copy of the same id stays.
                if (reportResult is Result.Success) {
                    synchronized(showNewsList) { batch.forEach { showNewsList.remove(it) } }
                }
            } catch (e: Throwable) {
                // Swallow any unexpected exception to avoid crashing coroutine scope.
            }
        }

        @Synchronized
        fun doShowReport(requestId: String) {
            NewsLog.logInfo("doShowReport")
            synchronized(showNewsList) {
                showNewsList.add(requestId)
            }
            // Only the caller that flips flushing from false to true launches a flush. An id added
            // during a running flush starts no new one and waits until a later call again finds
            // five or more queued.
            if (showNewsList.size >= 5) {
                if (!flushing.getAndSet(true)) {
                    GlobalScope.launch(Dispatchers.IO) {
                        flushShowReports()
                        // flushShowReports catches Throwable, so this reset is reached even when
                        // the report throws.
                        flushing.set(false)
                    }
                }
            }
        }

        /**
         * Works like getConfig, but also sends the source in the token request.
         */
        suspend fun getNewsToken(source: String): OblevelNewsTokenResponse? {
            val result = safeCall({ api.getNewsToken(OblevelTokenRequest(SdkAppInstance.appId, userId, source)) }, "失败，异常")
            when (result) {
                is Result.Success -> {
                    return result.data
                }

                else -> {
                    NewsLog.logError("getNewsToken.error:" + result.toString())
                    return null
                }
            }
        }

        /**
         * The outcome is logged on failure and otherwise discarded; callers get nothing back.
         */
        suspend fun reportAdverAction(
            action: Action,
            adver: OblevelAdActionRequest.Adver,
            requestId: String?,
            taskType: ReportResult?
        ) {
            val result = safeCall({
                api.reportAdverAction(
                    OblevelAdActionRequest(
                        action,
                        adver,
                        requestId,
                        userId,
                        taskType
                    )
                )
            }, "失败，异常")
            if (result !is Result.Success) {
                NewsLog.logError("reportAdverAction.error:" + result.toString())
            }
        }

        /**
         * Returns the raw Result so flushShowReports can decide whether to drop its batch.
         */
        suspend fun reportNewsAction(
            action: Action,
            newsId: Int? = null,
            position: Int? = null,
            requestId: String? = null,
            ids: List<String>? = null,
            newsTab: String? = null,
            result: ReportResult? = null,
            source: String? = null,
            stayTime: Long? = null
        ): Result<OblevelResponse> {
            // Inside this lambda, result still names the ReportResult parameter, because the local
            // val is not in scope in its own initializer; that parameter is what goes out as
            // taskType.
            val result = safeCall({
                api.reportNewsAction(
                    OblevelNewsActionRequest(
                        action = action,
                        newsId = newsId,
                        position = position,
                        requestId = requestId,
                        ids = ids,
                        userId = userId,
                        taskType = result,
                        sourceId = source,
                        stayTime = stayTime,
                        newsTab = newsTab,
                    )
                )
            }, "失败，异常")
            if (result !is Result.Success) {
                NewsLog.logError("reportNewsAction.error:" + result.toString())
            }
            return result
        }

        suspend fun doAdRequestReport(
            adver: OblevelAdActionRequest.Adver,
            requestId: String?,
            taskType: ReportResult?
        ) {
            NewsLog.logInfo("doAdRequestReport")
            reportAdverAction(Action.APPLY, adver, requestId, taskType)
        }

        suspend fun doRequestReport(
            newsId: Int?,
            position: Int?,
            newsTab: String?,
            taskType: ReportResult?,
            source: String?
        ) {
            // Sends APPLY with no requestId, and the returned Result is ignored.
            reportNewsAction(
                action = Action.APPLY,
                newsId = newsId,
                position = position,
                newsTab = newsTab,
                result = taskType,
                source = source
            )
        }

        suspend fun doStayReport(requestId: String, stayMillis: Long, source: String, newsTab: String?) {
            NewsLog.logInfo("doStayReport")
            // stayTime is sent in whole seconds by integer division: 2500 ms becomes 2, and 999 ms
            // becomes 0.
            reportNewsAction(
                action = Action.READ,
                requestId = requestId,
                stayTime = stayMillis / 1000,
                source = source,
                newsTab = newsTab
            )
        }

        suspend fun doClickReport(requestId: String, source: String, newsTab: String?) {
            NewsLog.logInfo("doClickReport")
            reportNewsAction(action = Action.CLICK, requestId = requestId, source = source, newsTab = newsTab)
        }

        /**
         * The service is built once, on first use, and baseUrl is read at that moment. Setting the
         * system property after that changes nothing.
         */
        internal val apiServiceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(SdkAppInstance.okHttpClient)
                .addConverterFactory(SdkAppInstance.moshiConverterFactory)
                .build()
                .create(OblevelService::class.java)
        }

        private val api: OblevelService
            get() = apiServiceLazy.value

        /**
         * Collections.synchronizedList locks on the list itself, so synchronized(showNewsList)
         * shares that lock and makes compound steps such as copy-then-remove atomic.
         */
        private val showNewsList = Collections.synchronizedList(mutableListOf<String>())
        /**
         * Set while a flush coroutine runs, so at most one runs at a time.
         */
        private val flushing = AtomicBoolean(false)
    }
}

/*
 * Reports ad and news events to two sinks: each call first hands a small key/value map to the
 * optional analytics provider in SdkGlobals, then most calls forward the same data to the remote
 * API of NewsRepository3. The object holds no state, so calls may come in any order and from any
 * thread. Exceptions raised while building the map or starting the send are swallowed.
 */
package com.oblevel.sdk.news.utils

import com.oblevel.sdk.news.data.NewsRepository3
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object EventReporter {

    /**
     * The news_ prefix is added only for FLOW ads, so source abc becomes news_abc. Null subSource
     * or index entries are dropped before sending. The remote call runs later on Dispatchers.IO,
     * so exceptions inside it are outside the surrounding try.
     */
    fun reportAdClick(adver: OblevelAdActionRequest.Adver, token: String?) {
        try {
            mapOf(
                "source" to "${if (adver.type == OblevelAdActionRequest.Type.FLOW) "news_" else ""}${adver.source}",
                "subSource" to adver.subSource,
                "index" to adver.index
            ).filterValues { it != null }.let {
                SdkGlobals.analyticsProvider?.onEventObject("oblevel_ads_click", it)
            }

            GlobalScope.launch(Dispatchers.IO) {
                NewsRepository3.remoteApi.reportAdClick(adver, token)
            }
        } catch (e: Throwable) {
            // 忽略上报异常
        }
    }

    /**
     * Builds the same payload as reportAdClick under the show event name, so the keys of the two
     * events stay in step only if both are changed together.
     */
    fun reportAdShow(adver: OblevelAdActionRequest.Adver, token: String?) {
        try {
            mapOf(
                "source" to "${if (adver.type == OblevelAdActionRequest.Type.FLOW) "news_" else ""}${adver.source}",
                "subSource" to adver.subSource,
                "index" to adver.index
            ).filterValues { it != null }.let {
                SdkGlobals.analyticsProvider?.onEventObject("oblevel_ads_show", it)
            }

            GlobalScope.launch(Dispatchers.IO) {
                NewsRepository3.remoteApi.reportAdShow(adver, token)
            }
        } catch (e: Throwable) {
            // 忽略上报异常
        }
    }

    fun reportAdRequest(adver: OblevelAdActionRequest.Adver, token: String?, result: ReportResult?) {
        try {
            // As an expression, this when must cover every ReportResult case plus null. Example:
            // with value ok, source feed, subSource s and count 3, SUCCESSFUL yields ok, ok_feed
            // and ok_sub_s, each mapped to 3. Null counts are kept here.
            when (result) {
                ReportResult.SUCCESSFUL -> mutableMapOf(
                    "${result.value}" to adver.count,
                    "${result.value}_${adver.source}" to adver.count
                ).apply {
                    adver.subSource?.let {
                        put("${result.value}_sub_${adver.subSource}", adver.count)
                    }
                }
                // EMPTY stores the source under the result value. A null result falls back to a
                // plain source entry.
                ReportResult.EMPTY -> mapOf("${result.value}" to adver.source)
                null -> mapOf("source" to adver.source)
            }.let {
                SdkGlobals.analyticsProvider?.onEventObject("oblevel_ads_request", it)
            }


            GlobalScope.launch(Dispatchers.IO) {
                NewsRepository3.remoteApi.reportAdRequest(adver, token, result)
            }
        } catch (e: Throwable) {
            // 忽略上报异常
        }
    }

    fun reportNewsClick(source: NewsBean.NewsSource, newsId: String, extra: String?) {
        try {
            mapOf("source" to source.value).let {
                SdkGlobals.analyticsProvider?.onEventObject("oblevel_news_click", it)
            }

            GlobalScope.launch(Dispatchers.IO) {
                NewsRepository3.remoteApi.reportClick(newsId, source.value, extra)
            }
        } catch (e: Throwable) {
            // 忽略上报异常
        }
    }

    fun reportNewsShow(source: NewsBean.NewsSource, newsId: String) {
        try {
            mapOf("source" to source.value).let {
                SdkGlobals.analyticsProvider?.onEventObject("oblevel_news_show", it)
            }

            // This remote call runs on the caller's thread inside the try rather than in a
            // coroutine, so its exceptions are swallowed here.
            NewsRepository3.remoteApi.recordShowReport(newsId)
        } catch (e: Throwable) {
            // 忽略上报异常
        }
    }

    fun reportNewsRequest(source: NewsBean.NewsSource, newsCount: Int?, adsCount: Int?, token: String?, result: ReportResult?) {

        try {
            // Any result other than SUCCESSFUL or EMPTY, null included, takes the else branch. In
            // SUCCESSFUL, a null news or ad count removes its two keys.
            when (result) {
                ReportResult.SUCCESSFUL -> mapOf(
                    "${result.value}" to newsCount,
                    "${result.value}_${source.value}" to newsCount,
                    "ad_${result.value}" to adsCount,
                    "ad_${result.value}_${source.value}" to adsCount
                ).filterValues { it != null }
                ReportResult.EMPTY -> mapOf("${result.value}" to source.value)
                else -> mapOf("source" to source.value)
            }.let {
                SdkGlobals.analyticsProvider?.onEventObject("oblevel_news_request", it)
            }

            GlobalScope.launch(Dispatchers.IO) {
                NewsRepository3.remoteApi.reportNewsApply(newsCount, adsCount, token, result, source.value)
            }
        } catch (e: Throwable) {
            // 忽略上报异常
        }
    }

    fun reportTabChange(group: String, tab: String) {
        try {
            // Group home and tab video give home-video. This event goes only to analytics, with an
            // extra true argument, and nothing is sent remotely.
            mapOf("tab" to "$group-$tab").let {
                SdkGlobals.analyticsProvider?.onEventObject("oblevel_tab_change", it, true)
            }
        } catch (e: Throwable) {
            // 忽略上报异常
        }
    }

}

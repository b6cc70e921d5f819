/*
 * Sends news and ad events to two places: an optional analytics provider on SdkAppInstance, called
 * directly, and OblevelDataSource report calls, which are mostly launched on Dispatchers.IO in
 * GlobalScope so callers do not wait for them. Every method except doStayReport wraps its work in
 * runCatching. A failure while building a payload or calling the provider is swallowed, and the
 * rest of that block is skipped. Payloads are small maps keyed by source, result and ad fields.
 */
package com.oblevel.sdk.news.utils

import com.oblevel.sdk.news.data.OblevelDataSource
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AnalyticsUtil {
    /**
     * The tab value joins both arguments with a hyphen, so "a" and "b" give "a-b".
     */
    fun onTabChange(tabType: String, newsTab: String) {
        runCatching {
            SdkAppInstance.analyticsProvider?.onEventObject(
                "oblevel_tab_change", mapOf("tab" to "$tabType-$newsTab"), true
            )
            // The extra show event fires only on an exact string match of newsTab.
            if (newsTab == "热料") {
                SdkAppInstance.analyticsProvider?.onEventObject("oblevel_reliao_show", emptyMap<String, Any?>(), true)
            }
        }
    }

    /**
     * The provider event is sent first; if it throws, runCatching also skips the backend launch
     * below.
     */
    fun doClickReport(newsSource: NewsBean.NewsSource, news: String, newsTab: String) {
        runCatching {
            SdkAppInstance.analyticsProvider?.onEventObject("oblevel_news_click", mapOf(
                "source" to newsSource.value,
                "channel" to newsTab
            ))
            // runCatching only covers launching the coroutine; exceptions thrown inside it are not
            // caught here.
            GlobalScope.launch(Dispatchers.IO) {
                OblevelDataSource.doClickReport(news, newsSource.value, newsTab)
            }
        }
    }

    fun doRequestReport(
        newsSource: NewsBean.NewsSource, count: Int? = null, adCount: Int? = null, newsTab: String? = null, result: ReportResult? = null
    ) {
        runCatching {
            // The result decides the payload: null sends only the source, and FAIL maps the result
            // value to the source name.
            val map = when (result) {
                null -> {
                    mapOf("source" to newsSource.value)
                }

                ReportResult.SUCCESS -> {
                    // Example: result.value "v", source "s", count 5 and adCount null give {"v":
                    // 5, "v_s": 5}, because the ad entries are filtered out.
                    mapOf(
                        result.value to count,
                        "${result.value}_${newsSource.value}" to count,
                        "ad_${result.value}" to adCount,
                        "ad_${result.value}_${newsSource.value}" to adCount,
                    ).filterValues {
                        it != null
                    }
                }

                ReportResult.FAIL -> {
                    mapOf(result.value to newsSource.value)
                }
            }
            SdkAppInstance.analyticsProvider?.onEventObject("oblevel_news_request", map)
            GlobalScope.launch(Dispatchers.IO) {
                // The backend call receives the raw nullable count and adCount, not the filtered
                // map.
                OblevelDataSource.doRequestReport(count, adCount, newsTab, result, newsSource.value)
            }
        }
    }

    fun doAdRequestReport(
        adver: OblevelAdActionRequest.Adver,
        newsTab: String? = null,
        result: ReportResult? = null
    ) {
        runCatching {
            val map: Map<String, Any?> = when (result) {
                null -> {
                    mapOf("source" to adver.source)
                }

                ReportResult.SUCCESS -> {
                    // The sub-source key is added only when subSource is non-null. The count
                    // entries are put even if the count is null, because nothing filters them.
                    buildMap {
                        put(result.value, adver.count)
                        put("${result.value}_${adver.source}", adver.count)
                        if (adver.subSource != null) {
                            put("${result.value}_sub_${adver.subSource}", adver.count)
                        }
                    }
                }

                ReportResult.FAIL -> {
                    mapOf(result.value to adver.source)
                }
            }

            SdkAppInstance.analyticsProvider?.onEventObject("oblevel_ads_request", map)

            GlobalScope.launch(Dispatchers.IO) {
                OblevelDataSource.doAdRequestReport(adver, newsTab, result)
            }
        }

    }

    fun doAdShowReport(
        adver: OblevelAdActionRequest.Adver, newsTab: String? = null
    ) {
        runCatching {
             // FLOW ads get a "news_" prefix, so source "x" becomes "news_x"; other types keep the
             // bare source.
             mapOf(
                "source" to "${if(adver.type == OblevelAdActionRequest.Type.FLOW) "news_" else ""}${adver.source}",
                "subSource" to adver.subSource,
                "index" to adver.index,
            ).filterValues {
                // Dropping nulls leaves out a missing subSource or index instead of sending a null
                // value.
                it != null
            }.let {
                SdkAppInstance.analyticsProvider?.onEventObject("oblevel_ads_show", it)
            }
            GlobalScope.launch(Dispatchers.IO) {
                OblevelDataSource.doAdShowReport(adver, newsTab)
            }
        }
    }

    fun doAdClickReport(
        adver: OblevelAdActionRequest.Adver, newsTab: String? = null
    ) {
        runCatching {

            // Builds the same payload as doAdShowReport; only the event name differs.
            mapOf(
                "source" to "${if(adver.type == OblevelAdActionRequest.Type.FLOW) "news_" else ""}${adver.source}",
                "subSource" to adver.subSource,
                "index" to adver.index,
            ).filterValues {
                it != null
            }.let {
                SdkAppInstance.analyticsProvider?.onEventObject("oblevel_ads_click", it)
            }
            GlobalScope.launch(Dispatchers.IO) {
                OblevelDataSource.doAdClickReport(adver, newsTab)
            }

        }
    }

    fun doShowReport(newsSource: NewsBean.NewsSource, news: String) {
        runCatching {
            SdkAppInstance.analyticsProvider?.onEventObject("oblevel_news_show", mapOf(
                "source" to newsSource.value
            ))
            // This call runs on the caller's thread rather than in a coroutine, and any exception
            // it throws is caught by runCatching.
            OblevelDataSource.doShowReport(news)
        }
    }

    fun doStayReport(newsSource: NewsBean.NewsSource, news: String, newsTab: String) {
        // Sends no analytics event and has no runCatching; it only launches the backend call with
        // a fixed 0L argument.
        GlobalScope.launch(Dispatchers.IO) {
            OblevelDataSource.doStayReport(news, 0L, newsSource.value, newsTab)
        }
    }

}

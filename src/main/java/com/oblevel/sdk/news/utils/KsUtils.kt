/*
 * Wraps Kuaishou content SDK loading in coroutines and adapts its page and video callbacks. Both
 * suspend loaders build a KsScene from the position id and ask the SDK for its load manager. They
 * resume through resumeIfActive with the loaded object, or with null when the manager is missing
 * or the SDK reports an error. OnPageLoadListener turns page load start, finish and error into
 * request reports for one tab. VideoListener forwards playback events to an OnVideoListener,
 * passing 2 in every call.
 */
package com.oblevel.sdk.news.utils

import android.util.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsEntryElement
import com.kwad.sdk.api.KsHotspotPage
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.oblevel.sdk.news.data.GromoreDataSource.Companion.resumeIfActive
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger

/**
 * @Description: 快手工具
 */
object KsUtils {

    private const val TAG = "KsUtils"

    /**
     * The log names a null load manager as an initialisation failure. No cancellation handler is
     * registered, so the SDK request keeps running after the coroutine is cancelled and its late
     * callback still goes through resumeIfActive.
     */
    suspend fun loadEntryElement(posId: Long): KsEntryElement? = suspendCancellableCoroutine {
        val scene = KsScene.Builder(posId).build()
        val loadManager = KsAdSDK.getLoadManager()
        if (loadManager == null) {
            Log.e(TAG, "loadEntryElement 初始化失败")
            it.resumeIfActive(null)
        } else {
            loadManager.loadEntryElement(scene, object : KsLoadManager.EntryElementListener<KsEntryElement> {

                override fun onError(code: Int, msg: String?) {
                    Log.e(TAG, "loadEntryElement error code:$code msg:$msg")
                    it.resumeIfActive(null)
                }

                // A null entryElement resumes with null, as an error does, so callers cannot tell
                // the two cases apart.
                override fun onEntryLoad(entryElement: KsEntryElement?) {
                    it.resumeIfActive(entryElement)
                }

            })
        }
    }

    /**
     * Follows the same flow as loadEntryElement, for a hotspot page.
     */
    suspend fun getHotspotPage(posId: Long): KsHotspotPage? = suspendCancellableCoroutine {
        val scene = KsScene.Builder(posId).build()
        val loadManager = KsAdSDK.getLoadManager()
        if (loadManager == null) {
            Log.e(TAG, "loadHotspotPage 初始化失败")
            it.resumeIfActive(null)
        } else {
            loadManager.loadHotspotPage(scene, object : KsLoadManager.KsHotSpotPageListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e(TAG, "loadHotspotPage error code:$code msg:$msg")
                    it.resumeIfActive(null)
                }

                override fun onKsHotspotPageLoad(ksHotspotPage: KsHotspotPage?) {
                    it.resumeIfActive(ksHotspotPage)
                }

            })
        }
    }


    /**
     * Every report carries the Kuaishou source and the tab given at construction. The count
     * argument is the page's subCountInPage on finish and null on start and error.
     */
    internal class OnPageLoadListener(
        val newsTab: String
    ) : KsContentPage.OnPageLoadListener {
        override fun onLoadError(page: KsContentPage?, errorMsg: String?) {
            AppLogger.log("onLoadError:$errorMsg")
            AnalyticsUtil.doRequestReport(NewsBean.NewsSource.KUAISHOU, null, null, newsTab, ReportResult.FAIL)
        }

        override fun onLoadFinish(page: KsContentPage?, pageCount: Int) {
            AppLogger.log("onLoadFinish:${page?.subCountInPage}")
            AnalyticsUtil.doRequestReport(NewsBean.NewsSource.KUAISHOU, page?.subCountInPage, null, newsTab, ReportResult.SUCCESS)
        }

        override fun onLoadStart(page: KsContentPage?, pageCount: Int) {
            AppLogger.log("onLoadStart")
            // Start is reported with a null result, kept apart from SUCCESS and FAIL.
            AnalyticsUtil.doRequestReport(NewsBean.NewsSource.KUAISHOU, null, null, newsTab, null)
        }
    }

    /**
     * A null onVideoListener makes every event a no-op; content item, percent and duration are
     * dropped.
     */
    internal class VideoListener(
        private val onVideoListener: OnVideoListener?
    ) : KsContentPage.VideoListener {
        override fun onVideoPlayCompleted(contentItem: KsContentPage.ContentItem?) {
            onVideoListener?.onVideoPlayCompleted(2)
        }

        override fun onVideoPlayError(contentItem: KsContentPage.ContentItem?, percent: Int, duration: Int) {
            onVideoListener?.onVideoPlayError(2)
        }

        override fun onVideoPlayPaused(contentItem: KsContentPage.ContentItem?) {
            onVideoListener?.onVideoPlayPaused(2)
        }

        override fun onVideoPlayResume(contentItem: KsContentPage.ContentItem?) {
            onVideoListener?.onVideoPlayResume(2)
        }

        override fun onVideoPlayStart(contentItem: KsContentPage.ContentItem?) {
            onVideoListener?.onVideoPlayStart(2)
        }
    }

}

/*
 * Wraps the DPSdk widget factory to build news, grid, double-feed and immersive draw widgets, and
 * to load video cards. Each widget getter builds a parameter object, attaches listener wrappers
 * tagged with the caller's newsTab, and hands it to a private builder that calls the matching
 * factory method. The wrappers log each SDK callback, forward it to the caller's listener, and
 * then send request, click, stay and ad reports through AnalyticsUtil. The suspending card loaders
 * turn the factory's callback into a coroutine result, giving null when the activity is gone or
 * loading fails.
 */
package com.oblevel.sdk.news.utils

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.DPWidgetGridParams
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.DPWidgetVideoCardParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPElement
import com.bytedance.sdk.dp.IDPGridListener
import com.bytedance.sdk.dp.IDPNewsListener
import com.bytedance.sdk.dp.IDPVideoCardListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.oblevel.sdk.news.data.GromoreDataSource.Companion.resumeIfActive
import com.oblevel.sdk.news.data.bean.AdBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import java.lang.ref.WeakReference

/**
 * Keeps no state of its own; every build or load fetches the factory again through getFactory, so
 * each call gets fresh params and listener objects.
 */
object BytedanceDpUtils {

    private const val TAG = "BytedanceDpUtils"

///////////////////////////////////////////////////////
// 所有封装的方法
///////////////////////////////////////////////////////

    // 频道小组件
    fun getNewsOneTabWidget(newsTab: String, channel: String, listener: IDPNewsListener? = null): IDPWidget {
        // This is the only widget whose caller listener may be null; DPNewsListener still sends
        // its analytics reports when it is absent, and the channel string goes straight into
        // channelCategory.
        return buildNewsOneTabWidget(DPWidgetNewsParams.obtain()
            .channelCategory(channel)
            .listener(DPNewsListener(newsTab, listener))
            .adListener(DPAdListener(newsTab)))
    }

    fun getDoubleFeedWidget(newsTab: String, onVideoListener: OnVideoListener?, listener: IDPGridListener): IDPWidget {
        AppLogger.i("buildDoubleFeedWidget")
        // Double feed and grid build identical params with the same listener and ad listener
        // wrappers; only the factory method called afterwards differs.
        val params = DPWidgetGridParams.obtain()
            .listener(DPGridListener(newsTab, listener, onVideoListener))
            .adListener(DPAdListener(newsTab))
        return buildDoubleFeedWidget(params)
    }

    fun getGridWidget(newsTab: String, onVideoListener: OnVideoListener?, listener: IDPGridListener): IDPWidget {
        AppLogger.i("buildGridWidget")
        val params = DPWidgetGridParams.obtain()
            .listener(DPGridListener(newsTab, listener, onVideoListener))
            .adListener(DPAdListener(newsTab))
        return buildGridWidget(params)
    }

    // 视频小组件类
    fun loadVideoCard(activity: Activity, callback: IDPWidgetFactory.Callback) {
        // Passes null for both the click and dislike blocks, so this card's clicks and dislikes
        // are not passed back to the caller; the result arrives through the given callback instead
        // of suspending.
        getFactory().loadVideoCard(buildDPWidgetVideoCardParams(activity, null, null), callback)
    }

    suspend fun loadCustomVideoCard(
        activity: WeakReference<FragmentActivity>,
        itemClick: (() -> Unit)?,
        dislikeBlock: ((String) -> Unit)?,
    ): IDPElement? {
        // The activity is held weakly; if it has already been collected, the method returns null
        // before any factory call is made.
        val fragmentActivity = activity.get() ?: return null
        // Both callbacks resume the coroutine through resumeIfActive, and onError resumes with
        // null, so a caller sees a failed load the same as a null element and only the log tells
        // them apart.
        return suspendCancellableCoroutine<IDPElement?> { continuation ->
            getFactory().loadCustomVideoCard(
                buildDPWidgetVideoCardParams(fragmentActivity, itemClick , dislikeBlock),
                object : IDPWidgetFactory.Callback {
                    override fun onSuccess(data: IDPElement?) {
                        continuation.resumeIfActive(data)
                    }

                    override fun onError(code: Int, msg: String?) {
                        Log.e(TAG, "loadCustomVideoCard error code:$code msg:$msg")
                        continuation.resumeIfActive(null)
                    }
                })
        }
    }

    suspend fun loadSmallVideoCard(
        activity: WeakReference<FragmentActivity>,
        itemClick: (() -> Unit)?,
        dislikeBlock: ((String) -> Unit)?,
    ): IDPElement? {
        val fragmentActivity = activity.get() ?: return null
        // Same flow as loadCustomVideoCard, with the same card params, but loaded through
        // loadSmallVideoCard.
        return suspendCancellableCoroutine<IDPElement?> { continuation ->
            getFactory().loadSmallVideoCard(
                buildDPWidgetVideoCardParams(fragmentActivity, itemClick , dislikeBlock),
                object : IDPWidgetFactory.Callback {
                    override fun onSuccess(data: IDPElement?) {
                        continuation.resumeIfActive(data)
                    }

                    override fun onError(code: Int, msg: String?) {
                        Log.e(TAG, "loadSmallVideoCard error code:$code msg:$msg")
                        continuation.resumeIfActive(null)
                    }
                })
        }
    }

    // 沉浸式视频分类组件
    fun getDrawWidget(newsTab: String, onVideoListener: OnVideoListener?, listener: IDPDrawListener): IDPWidget {
        AppLogger.i("buildDrawWidget")
        // hideClose is given null as its listener, so no callback is attached to it; the ad offset
        // is read from SdkAppInstance on every call, so a change there only affects widgets built
        // afterwards.
        val params = DPWidgetDrawParams.obtain()
            .hideClose(true, null)
            .adOffset(SdkAppInstance.bytedanceAdOffset)
            .drawChannelType(2) // 沉浸式频道的配置，可参考DPDrawChannelType
            .hideChannelName(true)
            .listener(DPDrawListener(newsTab, listener, onVideoListener))
            .adListener(DPAdListener(newsTab))
        return buildDrawWidget(params)
    }

///////////////////////////////////////////////////////
// 视频小组件类
///////////////////////////////////////////////////////

    private fun buildDPWidgetVideoCardParams(
        activity: Activity,
        itemClick: (() -> Unit)?,
        dislikeBlock: ((String) -> Unit)?
    ): DPWidgetVideoCardParams {
        // Built fresh for each card, so the click and dislike lambdas are bound to that card only;
        // the dislike listener is registered against the activity passed in, which is the one
        // taken from the weak reference.
        return DPWidgetVideoCardParams.obtain()
            .hideTitle(false)
            .cardHeight(150) //  视频小卡片的高度
            .listener(object : IDPVideoCardListener() {
                // super runs before itemClick, so the SDK's own handling of the click happens
                // first and a null itemClick just skips the caller's hook.
                override fun onDPItemClick(map: Map<String, Any>?) {
                    super.onDPItemClick(map)
                    itemClick?.invoke()
                }
            })
            .adListener(object : IDPAdListener() {
                // Only calls super, so ad shows inside video cards are not reported, unlike the
                // feed widgets that use DPAdListener.
                override fun onDPAdShow(map: Map<String, Any>?) {
                    super.onDPAdShow(map)
                }
            })
            .dislikeListener(activity) {
                dislikeBlock?.invoke(it)
            }
    }

///////////////////////////////////////////////////////
// 实现类
///////////////////////////////////////////////////////

    private fun getFactory(): IDPWidgetFactory {
        return DPSdk.factory()
    }

    // 频道小组件
    private fun buildNewsOneTabWidget(params: DPWidgetNewsParams): IDPWidget {
        return getFactory().createNewsOneTab(params)
    }

    /**
     * Each callback logs, then forwards to the optional caller listener, then reports to
     * AnalyticsUtil with source BYTEDANCE_DSP and this newsTab, so the caller sees the event
     * before it is reported.
     */
    class DPNewsListener(
        val newsTab: String,
        val listener: IDPNewsListener?
    ) : IDPNewsListener() {
        override fun onDPNewsItemClick(p0: Map<String, Any>?) {
            AppLogger.i("onDPNewsItemClick")
            listener?.onDPNewsItemClick(p0)
            // A click is reported only when group_id is present and boxed as a Long; for example
            // 123L is reported as "123", while an Int or String value is skipped silently.
            p0?.get("group_id")?.let { it as? Long }?.let {
                AnalyticsUtil.doClickReport(
                    NewsBean.NewsSource.BYTEDANCE_DSP,
                    it.toString(),
                    newsTab,
                )
            }
        }

        override fun onDPNewsScrollTop(p0: Map<String, Any>?) {
            AppLogger.i("onDPNewsScrollTop")
            listener?.onDPNewsScrollTop(p0)
        }

        override fun onDPNewsDetailExit(p0: Map<String, Any>?) {
            AppLogger.i("onDPNewsDetailExit")
            listener?.onDPNewsDetailExit(p0)
            // A stay report is sent when leaving the detail view, under the same group_id rule as
            // clicks, so a missing or non-Long id sends no report.
            p0?.get("group_id")?.let { it as? Long }?.let {
                AnalyticsUtil.doStayReport(
                    NewsBean.NewsSource.BYTEDANCE_DSP,
                    it.toString(),
                    newsTab,
                )
            }
        }

        override fun onDPRequestStart(map: Map<String, Any>?) {
            AppLogger.i("onDPRequestStart")
            listener?.onDPRequestStart(map)
            // A request start is reported with no count and no result, unlike the success and fail
            // reports below.
            AnalyticsUtil.doRequestReport(
                NewsBean.NewsSource.BYTEDANCE_DSP,
                newsTab = newsTab,
            )
        }

        override fun onDPRequestSuccess(list: List<Map<String, Any>>?) {
            AppLogger.i("onDPRequestSuccess")
            listener?.onDPRequestSuccess(list)
            // list?.size passes null rather than 0 when the SDK gives no list, so a null list and
            // an empty list reach the report differently.
            AnalyticsUtil.doRequestReport(
                NewsBean.NewsSource.BYTEDANCE_DSP,
                list?.size,
                newsTab = newsTab,
                result = ReportResult.SUCCESS,
            )
        }

        override fun onDPRequestFail(code: Int, msg: String?, list: Map<String, Any>?) {
            AppLogger.i("onDPRequestFail")
            listener?.onDPRequestFail(code, msg, list)
            AnalyticsUtil.doRequestReport(
                NewsBean.NewsSource.BYTEDANCE_DSP,
                newsTab = newsTab,
                result = ReportResult.FAIL,
            )
        }
    }

    private fun buildDoubleFeedWidget(params: DPWidgetGridParams): IDPWidget {
        return getFactory().createDoubleFeed(params)
    }

    private fun buildGridWidget(params: DPWidgetGridParams): IDPWidget {
        return getFactory().createGrid(params)
    }

    /**
     * Unlike DPNewsListener, the caller's grid listener is required here, so the request callbacks
     * always forward to it.
     */
    class DPGridListener(
        val newsTab: String,
        val listener: IDPGridListener,
        private val onVideoListener: OnVideoListener?,
    ) :
        IDPGridListener() {
        /**
         * The four video events go only to onVideoListener, each with the constant 1, and are not
         * passed on to the grid listener.
         */
        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            onVideoListener?.onVideoPlayStart(1)
        }

        override fun onDPVideoPause(map: MutableMap<String, Any>?) {
            onVideoListener?.onVideoPlayPaused(1)
        }

        override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
            onVideoListener?.onVideoPlayResume(1)
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
            onVideoListener?.onVideoPlayCompleted(1)
        }

        override fun onDPRequestStart(map: Map<String, Any>?) {
            AppLogger.i("onDPRequestStart")
            listener.onDPRequestStart(map)
            AnalyticsUtil.doRequestReport(NewsBean.NewsSource.BYTEDANCE_DSP, newsTab = newsTab)
        }

        override fun onDPRequestSuccess(list: List<Map<String, Any>>?) {
            AppLogger.i("onDPRequestSuccess")
            listener.onDPRequestSuccess(list)
            AnalyticsUtil.doRequestReport(
                NewsBean.NewsSource.BYTEDANCE_DSP,
                list?.size,
                newsTab = newsTab,
                result = ReportResult.SUCCESS,
            )
        }

        override fun onDPRequestFail(code: Int, msg: String?, list: Map<String, Any>?) {
            AppLogger.i("onDPRequestFail")
            listener.onDPRequestFail(code, msg, list)
            AnalyticsUtil.doRequestReport(NewsBean.NewsSource.BYTEDANCE_DSP, newsTab = newsTab, result = ReportResult.FAIL)
        }
    }

    private fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget {
        return getFactory().createDraw(params)
    }

    class DPDrawListener(
        val newsTab: String,
        val listener: IDPDrawListener,
        private val onVideoListener: OnVideoListener?,
    ) :
        IDPDrawListener() {
        /**
         * Only play is forwarded to the caller's draw listener; pause, continue and completion
         * reach only onVideoListener.
         */
        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            listener.onDPVideoPlay(map)
            onVideoListener?.onVideoPlayStart(1)
        }

        override fun onDPVideoPause(map: MutableMap<String, Any>?) {
            onVideoListener?.onVideoPlayPaused(1)
        }

        override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
            onVideoListener?.onVideoPlayResume(1)
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
            onVideoListener?.onVideoPlayCompleted(1)
        }

        override fun onDPRequestStart(map: Map<String, Any>?) {
            AppLogger.i("onDPRequestStart")
            listener.onDPRequestStart(map)
            AnalyticsUtil.doRequestReport(NewsBean.NewsSource.BYTEDANCE_DSP, newsTab = newsTab)
        }

        override fun onDPRequestSuccess(list: List<Map<String, Any>>?) {
            AppLogger.i("onDPRequestSuccess")
            listener.onDPRequestSuccess(list)
            AnalyticsUtil.doRequestReport(
                NewsBean.NewsSource.BYTEDANCE_DSP,
                list?.size,
                newsTab = newsTab,
                result = ReportResult.SUCCESS,
            )
        }

        override fun onDPRequestFail(code: Int, msg: String?, list: Map<String, Any>?) {
            AppLogger.i("onDPRequestFail")
            listener.onDPRequestFail(code, msg, list)
            AnalyticsUtil.doRequestReport(NewsBean.NewsSource.BYTEDANCE_DSP, newsTab = newsTab, result = ReportResult.FAIL)
        }
    }

    // 广告事件
    class DPAdListener(val newsTab: String) : IDPAdListener() {
        /**
         * Shows and clicks are reported only when both ad_id and open_ad_tag_id are Strings; if
         * either is missing the event is still logged above but no report is sent.
         */
        override fun onDPAdShow(map: Map<String, Any>?) {
            val tag = "onDPAdShow"
            AppLogger.i("$tag:$map")
            val adId = map?.get("ad_id") as? String ?: return
            val adTagId = map["open_ad_tag_id"] as? String ?: return
            val adver = OblevelAdActionRequest.Adver(
                adId = adId,
                source = AdBean.AdSource.BYTEDANCE.value,
                tagId = adTagId,
                type = OblevelAdActionRequest.Type.FLOW,
            )
            AnalyticsUtil.doAdShowReport(adver, newsTab)
        }

        override fun onDPAdClicked(map: Map<String, Any>?) {
            val tag = "onDPAdClicked"
            AppLogger.i("$tag:$map")
            val adId = map?.get("ad_id") as? String ?: return
            val adTagId = map["open_ad_tag_id"] as? String ?: return
            val adver = OblevelAdActionRequest.Adver(
                adId = adId,
                source = AdBean.AdSource.BYTEDANCE.value,
                tagId = adTagId,
                type = OblevelAdActionRequest.Type.FLOW,
            )
            AnalyticsUtil.doAdClickReport(adver, newsTab)
        }

        override fun onDPAdRequest(map: Map<String, Any>?) {
            val tag = "onDPAdRequest"
            AppLogger.i("$tag:$map")
            val adId = map?.get("ad_id") as? String ?: return
            // Request and request-fail reports use a count of 0 and no tag id, so they need only
            // ad_id.
            val adver = OblevelAdActionRequest.Adver(
                0,
                adId = adId,
                source = AdBean.AdSource.BYTEDANCE.value,
                type = OblevelAdActionRequest.Type.FLOW,
            )
            AnalyticsUtil.doAdRequestReport(adver, newsTab)
        }

        override fun onDPAdRequestSuccess(map: Map<String, Any>?) {
            val tag = "onDPAdRequestSuccess"
            AppLogger.i("$tag:$map")
            val adId = map?.get("ad_id") as? String ?: return
            // A missing or non-Int ad_count sends nothing. A value of 0 or below is reported as
            // FAIL with count 0 (for example -1 gives 0), and a positive value such as 3 is
            // reported as SUCCESS with count 3.
            val adCount = map["ad_count"] as? Int
            adCount?.let {
                if (it <= 0) {
                    val adver = OblevelAdActionRequest.Adver(
                        0,
                        adId = adId,
                        source = AdBean.AdSource.BYTEDANCE.value,
                        type = OblevelAdActionRequest.Type.FLOW,
                    )
                    AnalyticsUtil.doAdRequestReport(adver, newsTab, ReportResult.FAIL)
                } else {
                    val adver = OblevelAdActionRequest.Adver(
                        it,
                        adId = adId,
                        source = AdBean.AdSource.BYTEDANCE.value,
                        type = OblevelAdActionRequest.Type.FLOW,
                    )
                    AnalyticsUtil.doAdRequestReport(adver, newsTab, ReportResult.SUCCESS)
                }
            }
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String, Any>?) {
            val tag = "onDPAdRequestFail"
            AppLogger.i("$tag:$map")
            val adId = map?.get("ad_id") as? String ?: return
            val adver = OblevelAdActionRequest.Adver(
                0,
                adId = adId,
                source = AdBean.AdSource.BYTEDANCE.value,
                type = OblevelAdActionRequest.Type.FLOW,
            )
            AnalyticsUtil.doAdRequestReport(adver, newsTab, ReportResult.FAIL)
        }

        /**
         * A fill failure is only logged, without the map, and no report is sent.
         */
        override fun onDPAdFillFail(map: Map<String, Any>?) {
            val tag = "onDPAdFillFail"
            AppLogger.i(tag)
        }
    }
}

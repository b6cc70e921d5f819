/*
 * Requests native ads from the ad SDK and places them into views. loadAd suspends the caller,
 * builds a request config from the slot and width, and hands the continuation to an
 * AdLoadListener. That listener resumes the coroutine with the rendered responses, or with null,
 * when the SDK reports back. showExpressAd takes one such response, puts its view into a container
 * and attaches an AdActionListener. The AdActionListener logs, sends analytics events keyed by
 * eventId and forwards the render, click, close and download-dialog callbacks.
 */
package app.init

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import com.fenvezo.polyunion.listener.NativeAdsListener
import com.fenvezo.polyunion.view.AdRequestConfig
import com.fenvezo.polyunion.view.NativeAd
import com.fenvezo.polyunion.view.NativeAdsResponse
import com.oblevel.sdk.news.data.GromoreDataSource.Companion.resumeIfActive
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import display.DisplayUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger

/**
 * A common request ad mode
 */
object AdLoader {
    /**
     * The caller gets null on a thrown error, a failed load or an empty result, and otherwise the
     * non-empty response list. The wait is cancellable along with the calling coroutine.
     */
    suspend fun loadAd(
        context: Context, slotId: String, eventId: String? = null, widthDp: Int? = null,
        count: Int = 1, showDownloadConfirmDialog: Boolean = false
    ) = suspendCancellableCoroutine { it: CancellableContinuation<List<NativeAdsResponse>?> ->
        AppLogger.log("getAd:$slotId")
        try {
            // With eventId "feed" this sends "feed_request" carrying the slot id. With a null
            // eventId no request event is sent.
            if (eventId != null) Analytics.sendEvent("${eventId}_request", mapOf("slot" to slotId))
            // Despite its name, screenDensity holds a width in dp, taken from widthDp or else the
            // device screen width. The same value is passed as widthDp in the config below.
            val screenDensity: Int = (widthDp ?: DeviceInfoUtils.getScreenWidthInDp())
            // The pixel width comes from that dp width, so the request gives the width in both
            // units.
            val width: Int = DisplayUtils.dpToPx(screenDensity.toFloat()).toInt()
            val height = 750
            // Height is a fixed pixel value with heightDp set to 0. Duplicates are removed, video
            // sound is off and caching is on for this request.
            val settings: AdRequestConfig = AdRequestConfig.Builder().requestCount(count).slotId(slotId)
                .isAdNeedRemoveDuplicates(true).showDownloadConfirmDialog(showDownloadConfirmDialog).heightPX(height)
                .widthPX(width).heightDp(0).widthDp(screenDensity).isVideoVoiceOn(false).isCache(true)
                .build()
            // From here the listener holds the continuation and is the one that resumes it.
            NativeAd(context, settings).setListener(AdLoadListener(it, eventId))
        } catch (ex: Throwable) {
            AppLogger.log("getAd:${ex.stackTraceToString()}")
            // Any exception while building the request ends the suspension with null, so the
            // caller is not left waiting.
            it.resumeIfActive(null)
        }
    }

    /**
     * A common method for AD drawing
     */
    fun showExpressAd(
        activity: Activity, context: Context?, container: ViewGroup, nativeAdsResponse: NativeAdsResponse,
        eventId: String, onDownloadConfirmDialogDismissed: (() -> Unit)? = null,
        onExpressRender: ((Boolean) -> Unit)? = null, onAdClose: ((String) -> Unit)? = null,
        onAdClick: ((String) -> Unit)? = null
    ) {
        AppLogger.log("adShow")
        // The activity is used to build the view only when no separate context is given.
        val adView: View? =
            if (context == null)
                nativeAdsResponse.getExpressAdView(activity)
            else
                nativeAdsResponse.getExpressAdView(context)
        adView?.let {
            // A View can have only one parent, so a view already attached elsewhere is detached
            // first. Otherwise addView would throw.
            if (it.parent != null) {
                val parent: ViewParent = it.parent
                (parent as ViewGroup).removeView(it)
            }
            // The container is cleared so it holds only this ad. The -1 and -2 are MATCH_PARENT
            // width and WRAP_CONTENT height.
            container.removeAllViews()
            container.addView(it, FrameLayout.LayoutParams(-1, -2))
        }
        // The listener is registered even when no view was returned. If the SDK still fires its
        // callbacks, they reach the caller.
        nativeAdsResponse.setNativeActionListener(
            AdActionListener(
                onExpressRender, eventId,
                onAdClick, nativeAdsResponse, onAdClose, onDownloadConfirmDialogDismissed
            )
        )
        nativeAdsResponse.registerNativeClickableView(container, activity, container)
        nativeAdsResponse.setTTDefaultDislikeDialog(activity)
    }

    /**
     * Bridges the SDK's load callbacks to the suspended loadAd call. A null reportEventId
     * suppresses the response event.
     */
    class AdLoadListener(
        private val continuation: CancellableContinuation<List<NativeAdsResponse>?>,
        private val reportEventId: String?
    ) : NativeAdsListener {
        override fun onAdReady(responses: ArrayList<NativeAdsResponse>?) {
            AppLogger.log("onAdReady:${responses?.size}")
            // A null list and an empty list are both treated as no fill and give the caller null.
            if (responses.isNullOrEmpty()) continuation.resumeIfActive(null)
            else {
                if (reportEventId != null) Analytics.sendEvent("${reportEventId}_response")
                // Each response is told to render before the list is handed back.
                responses.forEach { it.render() }
                continuation.resumeIfActive(responses)
            }
        }

        override fun onAdFailed(p0: String?) {
            AppLogger.log("onAdFailed:$p0")
            continuation.resumeIfActive(null)
        }
    }

    /**
     * A listener for one response. Every caller callback is optional. When one is null, the event
     * is still logged, and for click and show it is still sent to analytics.
     */
    class AdActionListener(
        private val onExpressRenderCallback: ((Boolean) -> Unit)?,
        private val eventId: String,
        private val onAdClickCallback: ((String) -> Unit)?,
        private val response: NativeAdsResponse,
        private val onAdCloseCallback: ((String) -> Unit)?,
        private val onDownloadDismissedCallback: (() -> Unit)?
    ) : NativeAdsResponse.NativeActionListener {

        override fun onDownloadConfirmDialogDismissed() {
            AppLogger.log("onDownloadConfirmDialogDismissed")
            onDownloadDismissedCallback?.invoke()
        }

        override fun onDislikeDialogShow() {
            AppLogger.log("onDislikeDialogShow")
        }

        override fun onError(p0: String) {
            AppLogger.log("onError:$p0")
        }

        override fun onAdClick(p0: String) {
            AppLogger.log("onAdClick")
            Analytics.sendEvent("${eventId}_click")
            onAdClickCallback?.invoke(p0)
        }

        override fun onAdClose(p0: String) {
            AppLogger.log("onAdClose:$p0")
            // The response is destroyed before the caller is notified, so it should not be used
            // from inside the close callback.
            response.onDestroy()
            onAdCloseCallback?.invoke(p0)
        }

        override fun onAdShow() {
            AppLogger.log("onAdShow")
            Analytics.sendEvent("${eventId}_show")
        }

        override fun onExpressRenderSuccess(p0: View, p1: Float, p2: Float) {
            AppLogger.log("onExpressRenderSuccess")
            // The render callback gets true only here. Failure and timeout both pass false, so the
            // caller cannot tell them apart.
            onExpressRenderCallback?.invoke(true)
        }

        override fun onExpressRenderFail(p0: String) {
            AppLogger.log("onExpressRenderFail:$p0")
            onExpressRenderCallback?.invoke(false)
        }

        override fun onExpressRenderTimeout() {
            AppLogger.log("onExpressRenderTimeout")
            onExpressRenderCallback?.invoke(false)
        }
    }
}

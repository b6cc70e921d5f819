/*
 * Wraps one NativeAdsResponse as a feed item and binds it to a list cell. onShow takes the cell's
 * container and first moves an express ad view into it and renders it. It then installs a listener
 * that turns SDK callbacks into analytics reports and the dismiss callback. Finally it registers
 * clicks and the dislike dialog. onDestroy and onResume forward the host's lifecycle to the SDK
 * object.
 */
package com.oblevel.sdk.news.data.bean

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fenvezo.polyunion.view.NativeAdsResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.utils.AnalyticsUtil
import logging.AppLogger

open class FenvezoAdBaseBean(
    override val id: String,
    override val slotId: String,
    override val displayType: BaseBean.DisplayType,
    override val channelType: TabBean.ChannelType,
    override val newsTab: String,
    override val adSource: AdBean.AdSource = AdBean.AdSource.FENVEZO,
    open val nativeAdsResponse: NativeAdsResponse,
    open val index: Int,
) : AdBean(id, slotId, displayType, channelType, newsTab, adSource = adSource) {
    /**
     * Replaced on every onShow call, so only the latest binding's callback hears a close.
     */
    var mDismissCallback: ((dislikeDesc: String?) -> Unit)? = null
    fun onShow(context: Context, container: ViewGroup, dismissCallback: ((dislikeDesc: String?) -> Unit)? = null) {
        mDismissCallback = dismissCallback
        // For non-express ads nothing is added to the container. Only the listener and the click
        // and dislike registration below apply.
        if (nativeAdsResponse.isExpressAd()) {
            val bannerView = nativeAdsResponse.getExpressAdView(context)
            if (bannerView != null) {
                val parent = bannerView.parent
                // A view can have only one parent, so it is first detached from any earlier
                // container, for example when the same ad is bound again. Without this, addView
                // would throw IllegalStateException.
                if (parent != null) {
                    (parent as ViewGroup).removeView(bannerView)
                }
                container.removeAllViews()
                container.addView(bannerView)
            }
            // render runs even when getExpressAdView returned null.
            nativeAdsResponse.render()
        }
        nativeAdsResponse.setNativeActionListener(object : NativeAdsResponse.NativeActionListener {
            override fun onAdShow() {
                AppLogger.log("onAdShow")
                // showed stays true after the first show, so repeated onAdShow callbacks send only
                // one show report for each bean.
                if (showed) {
                    return
                }
                showed = true
                AnalyticsUtil.doAdShowReport(
                    OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        subSource = nativeAdsResponse.adSource.name,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    ),
                    newsTab
                )
            }

            // Clicks are not deduplicated, so every callback sends a report with the same payload
            // as the show report.
            override fun onAdClick(adInfo: String?) {
                AppLogger.log("onAdClick")
                AnalyticsUtil.doAdClickReport(
                    OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        subSource = nativeAdsResponse.adSource.name,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    ),
                    newsTab
                )
            }

            // The dismiss callback receives the dislike text, which may be null, before the SDK
            // object is destroyed.
            override fun onAdClose(dislikeDesc: String?) {
                AppLogger.log("onAdClose:" + dislikeDesc)
                mDismissCallback?.invoke(dislikeDesc)
                nativeAdsResponse.onDestroy()
            }

            override fun onError(message: String?) {
                AppLogger.log("onError:" + message)
            }

            override fun onDislikeDialogShow() {
                AppLogger.log("onDislikeDialogShow")
            }

            override fun onDownloadConfirmDialogDismissed() {
                AppLogger.log("onDownloadConfirmDialogDismissed")
            }

            override fun onExpressRenderFail(message: String?) {
                AppLogger.log("onExpressRenderFail:" + message)
            }

            override fun onExpressRenderSuccess(
                expressView: View?,
                width: Float,
                height: Float,
            ) {
                AppLogger.log("onExpressRenderSuccess")
            }

            override fun onExpressRenderTimeout() {
                AppLogger.log("onExpressRenderTimeout")
            }
        })
        nativeAdsResponse.registerNativeClickableView(container, context, null)
        // context must be an Activity, or this cast throws ClassCastException.
        nativeAdsResponse.setTTDefaultDislikeDialog(context as Activity)
    }

    override fun onDestroy() {
        nativeAdsResponse.onDestroy()
    }

    override fun onResume() {
        nativeAdsResponse.onResume()
    }
}

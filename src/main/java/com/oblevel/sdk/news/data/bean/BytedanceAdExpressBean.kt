/*
 * Attaches one SDK express ad view to a container supplied by the caller and wires its callbacks
 * to analytics reporting. onShow is the entry point. It stores the dismiss callback in
 * mDismissCallback and mounts the view. It then registers an interaction listener for click and
 * show reports and, while the activity is still alive, a dislike callback that reads
 * mDismissCallback when a choice is made. onDestroy releases the SDK ad.
 */
package com.oblevel.sdk.news.data.bean

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.utils.AnalyticsUtil
import logging.AppLogger
import java.lang.ref.WeakReference

@Keep
data class BytedanceAdExpressBean(
    override val id: String,
    override val slotId: String,
    override val displayType: BaseBean.DisplayType,
    override val channelType: TabBean.ChannelType,
    override val newsTab: String,
    override val adSource: AdBean.AdSource = AdBean.AdSource.BYTEDANCE,
    val activityRef: WeakReference<Activity>,
    val ttNativeExpressAd: TTNativeExpressAd,
    val index: Int
) : AdBean(id, slotId, displayType, channelType, newsTab, adSource = adSource) {

    /**
     * Holds the callback from the latest onShow call; the dislike handler reads it at selection
     * time, so a later onShow changes where a dislike is reported.
     */
    var mDismissCallback: ((msg: String) -> Unit)? = null

    /**
     * Synchronized on this bean so two onShow calls cannot interleave the callback swap with the
     * view attachment.
     */
    @Synchronized
    fun onShow(container: ViewGroup, dismissCallback: (msg: String) -> Unit) {
        AppLogger.log("onShow" + container.hashCode())
        mDismissCallback = dismissCallback
        val expressAdView = ttNativeExpressAd.expressAdView
        // A null view does nothing. A view that already has a parent, for example from an earlier
        // onShow, is also left alone: the call then only replaces mDismissCallback and keeps the
        // existing view and listeners.
        if (expressAdView != null && expressAdView.parent == null) {
            container.removeAllViews()
            container.addView(ttNativeExpressAd.expressAdView)
            ttNativeExpressAd.setExpressInteractionListener(object :
                TTNativeExpressAd.ExpressAdInteractionListener {
                // Every click is reported, unlike impressions, which are reported once.
                override fun onAdClicked(view: View, type: Int) {
                    AppLogger.log("onAdClicked:$type")

                    val ad = OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )

                    AnalyticsUtil.doAdClickReport(ad, newsTab)
                }

                override fun onAdShow(view: View, type: Int) {
                    // Once-only impression guard: the first onAdShow for this bean sets showed and
                    // reports, and any later call returns here.
                    if (showed) {
                        return
                    }
                    showed = true
                    val ad = OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )
                    AnalyticsUtil.doAdShowReport(ad, newsTab)
                }

                override fun onRenderFail(view: View, msg: String, code: Int) {
                    AppLogger.log("onRenderFail")
                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    AppLogger.log("onRenderSuccess:$id")
                }

            })
            // 绑定Dislike弹窗
            activityRef.get()?.let {
                ttNativeExpressAd.setDislikeCallback(
                    it,
                    object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {
                        }

                        override fun onSelected(position: Int, value: String, enforce: Boolean) {
                            // Copied to a local so the null check and the call use the same value
                            // even if onShow swaps the field.
                            val callback = mDismissCallback
                            if (callback != null) {
                                callback(value)
                            }
                            // The ad is destroyed only after the caller's callback has received
                            // the selected reason text.
                            ttNativeExpressAd.destroy()
                        }

                        override fun onCancel() {
                        }

                    })
            }
        }
    }

    override fun onDestroy() {
        ttNativeExpressAd.destroy()
    }

}

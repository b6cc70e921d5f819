/*
 * Shows one native ad from the mediation SDK in a container. It handles express ads, which the SDK
 * renders into its own view, and self-rendered ads, which bind to views the caller supplies.
 * onShow stores the dismiss callback, returns if the ad is not ready and registers a dislike
 * handler when one is offered. It then takes either the render path or the registerView path. Both
 * paths attach listeners that report every click and report an impression once per bean through
 * the showed flag. showExpressView does the view mounting, and onDestroy and onResume forward
 * lifecycle calls to the SDK ad.
 */
package com.oblevel.sdk.news.data.bean

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.utils.AnalyticsUtil
import logging.AppLogger

open class GromoreAdBaseBean(
    override val id: String,
    override val slotId: String,
    override val displayType: BaseBean.DisplayType,
    override val channelType: TabBean.ChannelType,
    override val newsTab: String,
    override val adSource: AdBean.AdSource = AdBean.AdSource.GROMORE,
    open val gmNativeAd: GMNativeAd,
    open val index: Int
) : AdBean(id, slotId, displayType, channelType, newsTab, adSource = adSource) {

    /**
     * Set on every onShow call, including calls that return early because the ad is not ready; the
     * dislike handler below invokes the dismissCallback parameter directly rather than this field.
     */
    var mDismissCallback: ((msg: String) -> Unit)? = null

    fun onShow(
        activity: Activity,
        container: ViewGroup,
        clickViews: List<View> = emptyList(),
        creativeViews: List<View>? = null,
        gmViewBinder: GMViewBinder? = null,
        dismissCallback: ((msg: String) -> Unit)? = null
    ) {
        mDismissCallback = dismissCallback
        // Nothing is registered or rendered until the SDK reports the ad ready, so an early onShow
        // leaves the container and listeners untouched.
        if (!gmNativeAd.isReady) {
            return
        }
        if (gmNativeAd.hasDislike()) {
            gmNativeAd.setDislikeCallback(activity, object : GMDislikeCallback {
                override fun onSelected(position: Int, value: String) {
                    // The ad is destroyed before the caller's callback runs, and the callback
                    // receives the selected reason text as its message.
                    gmNativeAd.destroy()
                    if (dismissCallback != null) {
                        dismissCallback(value)
                    }
                }

                override fun onShow() {}
                override fun onCancel() {}

                override fun onRefuse() {}
            })
        }
        if (gmNativeAd.isExpressAd) {
            // The container is cleared first. The immediate showExpressView call mounts something
            // only if the SDK already holds an express view; otherwise the container stays empty
            // until onRenderSuccess.
            container.removeAllViews()
            //渲染成功后获取view展示
            showExpressView(container, gmNativeAd)
            //设置监听回调
            gmNativeAd.setNativeAdListener(object : GMNativeExpressAdListener {
                override fun onAdClick() {
                    AppLogger.log("onAdClick")

                    val ad = OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        subSource = gmNativeAd.source,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )

                    AnalyticsUtil.doAdClickReport(ad, newsTab)
                }

                override fun onAdShow() {
                    AppLogger.log("onAdShow")
                    // Same once-only impression guard as the self-rendered path: the first
                    // onAdShow sets showed and reports, and later ones return.
                    if (showed) {
                        return
                    }
                    showed = true
                    val ad = OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        subSource = gmNativeAd.source,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )
                    AnalyticsUtil.doAdShowReport(ad, newsTab)
                }

                override fun onRenderSuccess(width: Float, height: Float) {
                    AppLogger.log("onRenderSuccess")
                    // Mounts into the container captured by onShow; because showExpressView clears
                    // the container and detaches the view first, a repeated success remounts the
                    // view rather than duplicating it.
                    showExpressView(container, gmNativeAd)
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    AppLogger.log("onRenderFail:$code,$msg")
                }
            })
            //主动调用渲染接口
            gmNativeAd.render()
        } else {
            // Self-rendered ads have no render step. The SDK binds to the container, click views,
            // creative views and binder passed to onShow, and impressions and clicks arrive
            // through this listener.
            gmNativeAd.setNativeAdListener(object : GMNativeAdListener {
                override fun onAdShow() {
                    AppLogger.log("onAdShow")
                    if (showed) {
                        return
                    }
                    showed = true
                    val ad = OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        subSource = gmNativeAd.source,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )
                    AnalyticsUtil.doAdShowReport(ad, newsTab)
                }

                override fun onAdClick() {
                    AppLogger.log("onAdClick")
                    val ad = OblevelAdActionRequest.Adver(
                        index = index,
                        tagId = slotId,
                        source = adSource.value,
                        subSource = gmNativeAd.source,
                        adId = id,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )
                    AnalyticsUtil.doAdClickReport(ad, newsTab)
                }
            })
            //调用registerView方法进行渲染
            gmNativeAd.registerView(activity, container, clickViews, creativeViews, gmViewBinder)
        }
    }

    /**
     * Makes the SDK express view the only child of container; if the SDK has no view yet, the
     * container is left as it is.
     */
    fun showExpressView(container: ViewGroup, gmNativeAd: GMNativeAd) {
        val expressView = gmNativeAd.expressView
        if (expressView != null) {
            // A view can have only one parent, so it is detached from its previous parent before
            // addView, which would otherwise reject it.
            if (expressView.parent != null) {
                (expressView.parent as ViewGroup).removeView(expressView)
            }
            container.removeAllViews()
            // The width fills the container and the height wraps the rendered ad; FrameLayout
            // params are used whatever the container type.
            container.addView(
                expressView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Releases the SDK ad; onResume below forwards the host's resume to it in the same way.
     */
    override fun onDestroy() {
        gmNativeAd.destroy()
    }

    override fun onResume() {
        gmNativeAd.resume()
    }

}

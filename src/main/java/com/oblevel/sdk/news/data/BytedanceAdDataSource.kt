/*
 * Loads Bytedance native express ads through TTAdSdk and turns them into feed items. getAds calls
 * loadNativeExpressAds, which builds an AdSlot and suspends until NativeAdLoadCallback hands back
 * the loaded ads. getAds then wraps each ad in a BytedanceAdExpressBean. Load errors and empty
 * results both come back as an empty list rather than an exception.
 */
package com.oblevel.sdk.news.data

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.BytedanceAdExpressBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import news.log.NewsLog
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BytedanceAdDataSource {


    //字节
    companion object {


        /**
         * Bridges the SDK listener into the suspended coroutine: each callback resumes the same
         * continuation, and onError resumes with an empty list instead of an exception.
         */
        class NativeAdLoadCallback(private val continuation: Continuation<List<TTNativeExpressAd>>) :
            TTAdNative.NativeExpressAdListener {

            override fun onError(code: Int, message: String) {
                NewsLog.logError("onError:$code,$message")
                continuation.resume(emptyList())
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                NewsLog.logError("onNativeExpressAdLoad:${ads.size}")

                if (ads.isEmpty()) {
                    continuation.resume(emptyList())
                    return
                }
                // Rendering is requested for every ad before the list is handed back, so callers
                // receive ads that have already been asked to render.
                ads.forEach { ad ->
                    ad.render()
                }
                continuation.resume(ads)
            }
        }

        suspend fun loadNativeExpressAds(
            activity: Activity,
            codeId: String,
            adCount: Int,
        ) = suspendCoroutine<List<TTNativeExpressAd>> {
            val adSlot = AdSlot.Builder().setCodeId(codeId)
                    /*设置广告代码的位ID（广告ID）*/
                .setSupportDeepLink(true)
                    /*设置是否支持深度，true支持，false不支持*/
                .setAdCount(adCount)
                    /*设置一个广告请求的广告数量*/
                .setExpressViewAcceptedSize(
                    DeviceInfoUtils.getScreenWidthInDp(SdkAppInstance.applicationContext).toFloat(),
                    0F
                )
                    /*设置广告的期望大小，单位为dp，高度为0*/
                .setImageAcceptedSize(640, 320)
                    /*设置原生广告大图的预期图片大小*/
                .build()
            /*使用TTAdSdk.getAdManager()创建TTAdNative*/
            val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
            // The coroutine stays suspended until the listener calls onError or
            // onNativeExpressAdLoad.
            adNativeLoader.loadNativeExpressAd(adSlot, NativeAdLoadCallback(it))
        }


        suspend fun getAds(
            activity: Activity,
            codeId: String,
            adCount: Int,
            channelType: TabBean.ChannelType,
            tabId: String
        ): List<BaseBean> {
            NewsLog.logInfo("getAds:$codeId")
            // Any Throwable raised while loading becomes an empty list, so getAds returns an empty
            // result instead of propagating the failure.
            val ads = try {
                loadNativeExpressAds(activity, codeId, adCount)
            } catch (e: Throwable) {
                emptyList()
            }
            if (ads.isNullOrEmpty()) return emptyList()
            return ads.mapIndexed { index, ad ->
                val id = "bytedaceAd${ad.hashCode()}${System.currentTimeMillis()}"
                // The Activity is held through a WeakReference so the bean does not keep it alive,
                // and index keeps the ad's position in the loaded batch.
                BytedanceAdExpressBean(
                    id,
                    codeId,
                    BaseBean.DisplayType.EXPRESS_NATIVE_AD,
                    channelType,
                    tabId,
                    activityRef = WeakReference(activity),
                    ttNativeExpressAd = ad,
                    index = index
                )
            }
        }


    }
}

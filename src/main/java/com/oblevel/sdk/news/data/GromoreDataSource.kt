/*
 * Loads native ads through the GroMore unified native ad API and turns each one into a feed bean.
 * getAds is the entry point: it suspends on getGMNativeAds, which wraps the callback-based loadAd
 * in a cancellable coroutine, then maps every returned ad through gmNativeAdToAdBean with its list
 * position as the request index. Load failures and non-cancellation exceptions both end as an
 * empty list, while cancellation still propagates. Each SDK callback resumes through
 * resumeIfActive, so a callback that arrives after cancellation is dropped.
 */
package com.oblevel.sdk.news.data

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.BaseBean.DisplayType
import com.oblevel.sdk.news.data.bean.GromoreAdBaseBean
import com.oblevel.sdk.news.data.bean.GromoreAdBean
import com.oblevel.sdk.news.data.bean.GromoreAdExpressBean
import com.oblevel.sdk.news.data.bean.TabBean.ChannelType
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import kotlin.coroutines.resume

class GromoreDataSource {
    companion object {
        /**
         * Suspends until the SDK calls back. An empty load and a failed load both resume with an
         * empty list, so callers can tell them apart only from the log.
         */
        private suspend fun getGMNativeAds(
            activity: Activity, slotId: String, count: Int
        ): List<GMNativeAd> = suspendCancellableCoroutine {
            val gmAd = GMUnifiedNativeAd(activity, slotId)
            // The GDT option stays a builder here so autoplay-muted is set before build() is
            // called in the slot below.
            val gmAdSlotGDTOption = GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(true)
            gmAd.loadAd(
                GMAdSlotNative.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(gmAdSlotGDTOption.build())
                    .setAdStyleType(2)
                    .setImageAdSize(
                        DeviceInfoUtils.screenWidthInDp,
                        0
                    )
                    .setMuted(true)
                    .setAdCount(count)
                    .setBidNotify(false)
                    .build(),
                object : GMNativeAdLoadCallback {
                    override fun onAdLoaded(ads: MutableList<GMNativeAd>) {
                        AppLogger.log("onAdLoaded:${ads.size}")
                        if (ads.isEmpty()) {
                            it.resumeIfActive(emptyList())
                            return
                        }
                        it.resumeIfActive(ads)
                    }

                    override fun onAdLoadedFail(p0: AdError) {
                        AppLogger.log("onAdLoadedFail:$p0")
                        it.resumeIfActive(emptyList())
                    }

                })
        }

        /**
         * Express ads become GromoreAdExpressBean with EXPRESS_NATIVE_AD. Other ads get a display
         * type picked from the image mode and the channel.
         */
        private fun gmNativeAdToAdBean(
            ad: GMNativeAd,
            channelType: ChannelType,
            slotId: String,
            newsTab: String,
            index: Int
        ): GromoreAdBaseBean {
            // The id joins the ad's hash code with the current time in milliseconds, prefixed by
            // "gromore".
            val id = "gromore" + ad.hashCode() + System.currentTimeMillis()
            if (ad.isExpressAd) {
                return GromoreAdExpressBean(
                    id,
                    slotId,
                    DisplayType.EXPRESS_NATIVE_AD,
                    channelType,
                    newsTab,
                    ad,
                    index
                )
            } else {
                // Precedence runs in this order: the image mode sets a first type, missing images
                // reset it to NO, then the channel can override it. For example, mode 3 with a
                // null imageUrl gives BIG, then NO; mode 5 on a normal channel hits no when
                // branch, stays NO, then becomes SELF_RENDER_VIDEO_AD.
                var displayType = DisplayType.NO
                val imageUrl = ad.imageUrl
                val list = ad.imageList
                var imageUrls: List<String>? = null
                when (ad.adImageMode) {
                    4 -> {
                        displayType = DisplayType.THREE
                        // Three-image layout needs at least three images; with fewer,
                        // imageUrls stays null and the type falls back to NO.
                        if ((list?.size ?: 0) >= 3) {
                            imageUrls = list
                        }
                    }
                    // Only the single imageUrl is used here, and imageList is ignored.
                    2, 3, 16 -> {
                        displayType = DisplayType.BIG
                        if (imageUrl != null) {
                            imageUrls = listOf(imageUrl)//取一张
                        }
                    }
                }
                if (imageUrls == null) {//没有图片
                    displayType = DisplayType.NO
                }
                // This check runs after the image check, so VIDEO and SMALL_VIDEO channels replace
                // any image layout. For example, mode 4 with three images on VIDEO goes from THREE
                // to VIDEO, but imageUrls still carries the three images.
                if (channelType == ChannelType.VIDEO) {
                    displayType = DisplayType.VIDEO
                    if (ad.adImageMode == 5 || ad.adImageMode == 15) {
                        displayType = DisplayType.VIDEO_SELF_RENDER_VIDEO_AD
                    }
                } else if (channelType == ChannelType.SMALL_VIDEO) {
                    displayType = DisplayType.SMALL_VIDEO
                } else if (ad.adImageMode == 5 || ad.adImageMode == 15) {
                    displayType = DisplayType.SELF_RENDER_VIDEO_AD
                }
                // A null imageUrls becomes an empty list. adCreateTime reads the clock separately
                // from the id.
                return GromoreAdBean(
                    id = id,
                    slotId = slotId,
                    displayType = displayType,
                    channelType = channelType,
                    newsTab = newsTab,
                    title = ad.title,
                    description = ad.description,
                    source = null,
                    imageUrls = imageUrls ?: emptyList(),
                    adCreateTime = System.currentTimeMillis(),
                    ad = ad,
                    requestIndex = index
                )
            }
        }

        /**
         * Returns an empty list when nothing loads; otherwise it returns one bean per ad, in SDK
         * order.
         */
        suspend fun getAds(
            activity: Activity,
            slotId: String,
            count: Int,
            channelType: ChannelType,
            newsTab: String
        ): List<BaseBean> {
            AppLogger.d("getAds:$slotId")
            val ads = try {
                getGMNativeAds(activity, slotId, count)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                emptyList<GMNativeAd>()
            }
            return if (ads.isEmpty()) {
                emptyList()
            } else {
                ads.mapIndexed { index, ad ->
                    gmNativeAdToAdBean(ad, channelType, slotId, newsTab, index)
                }
            }
        }

        /**
         * isActive is false once the continuation has been resumed or cancelled, so a second or
         * late callback is skipped instead of throwing IllegalStateException.
         */
        fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
            if (isActive) {
                resume(value)
            }
        }
    }
}

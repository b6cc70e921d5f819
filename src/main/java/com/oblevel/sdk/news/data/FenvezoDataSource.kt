/*
 * Fetches native ads for a slot and turns them into feed beans for one news channel. getAds
 * suspends on requestNativeAds, which turns the ad library's listener callbacks into a single
 * coroutine result and renders each response before returning the list. Each response then becomes
 * either an express bean or a self-rendered bean. A self-rendered bean's layout comes from its
 * image count, unless a video channel overrides it. Failed requests, null lists and empty results
 * all end as an empty list.
 */
package com.oblevel.sdk.news.data

import android.app.Activity
import com.fenvezo.polyunion.bean.AdSource
import com.fenvezo.polyunion.listener.NativeAdsListener
import com.fenvezo.polyunion.view.AdRequestConfig
import com.fenvezo.polyunion.view.NativeAd
import com.fenvezo.polyunion.view.NativeAdsResponse
import com.oblevel.sdk.news.data.bean.FenvezoAdBean
import com.oblevel.sdk.news.data.bean.FenvezoAdExpressBean
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.BaseBean.DisplayType
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import news.log.NewsLog

class FenvezoDataSource {
    companion object {
        suspend fun getAds(
            activity: Activity,
            slotId: String,
            count: Int,
            category: TabBean.ChannelType,
            categoryName: String
        ): List<BaseBean> {
            NewsLog.logInfo("getAds")
            // Any throwable from the request becomes an empty list, and a null or empty result
            // skips mapping and reaches the final empty-list default.
            return try {
                requestNativeAds(activity, slotId, count)
            } catch (e: Throwable) {
                emptyList()
            }?.takeIf { it.isNotEmpty() }?.mapIndexed { index, item ->
                val uuid = "fenvezo${item.hashCode()}${System.currentTimeMillis()}"
                // The id joins the response hash code with the current millis. Each bean also
                // keeps its position in the returned list as index.
                if (item.isExpressAd) {
                    FenvezoAdExpressBean(
                        id = uuid,
                        slotId = slotId,
                        displayType = DisplayType.EXPRESS_NATIVE_AD,
                        channelType = category,
                        newsTab = categoryName,
                        nativeAdsResponse = item,
                        index = index
                    )
                } else {
                    val displayType: DisplayType
                    val urls: List<String>
                    // Three or more URLs pick the three-image layout, none picks the text-only
                    // layout, and one or two pick the big-image layout. For example, two URLs give
                    // BIG.
                    if (item.imageUrls != null && item.imageUrls.size >= 3) {
                        displayType = DisplayType.THREE
                        urls = item.imageUrls
                    } else if (item.imageUrls.isNullOrEmpty()) {
                        displayType = DisplayType.NO
                        // A null URL list is stored as an empty list, so the bean's images value
                        // is never null.
                        urls = item.imageUrls ?: emptyList()
                    } else {
                        displayType = DisplayType.BIG
                        urls = item.imageUrls
                    }
                    // Video and small-video channels override the image-based layout whatever the
                    // image count.
                    val viewType = when (category) {
                        TabBean.ChannelType.VIDEO -> DisplayType.VIDEO
                        TabBean.ChannelType.SMALL_VIDEO -> DisplayType.SMALL_VIDEO
                        else -> displayType
                    }
                    // The source label is used as both brand and adCameName, and a null or
                    // unlisted source falls back to the generic label.
                    val adCameName = item.adSource?.run {
                        when (this) {
                            AdSource.FENVEZO -> "Fenvezo"
                            AdSource.BAIDU -> "百度"
                            AdSource.GDT -> "广点通"
                            AdSource.SOUGOU -> "搜狗"
                            AdSource.TOUTIAO -> "穿山甲"
                            AdSource.KUAISHOU -> "快手"
                            else -> "广告"
                        }
                    } ?: "广告"
                    FenvezoAdBean(
                        id = uuid,
                        slotId = slotId,
                        displayType = viewType,
                        channelType = category,
                        newsTab = categoryName,
                        title = item.title,
                        brand = adCameName,
                        adCameName = adCameName,
                        images = urls,
                        date = System.currentTimeMillis(),
                        nativeAdsResponse = item,
                        index = index
                    )
                }
            } ?: emptyList()
        }

        /**
         * Returns an empty list on failure or when the callback delivers null.
         */
        suspend fun requestNativeAds(
            activity: Activity, slotId: String, count: Int
        ): List<NativeAdsResponse>? {
            // The coroutine stays suspended until one listener callback resumes it, and
            // suspendCoroutine accepts only a single resume.
            return suspendCoroutine { continuation ->
                val adSize = AdRequestConfig.Builder()
                    .requestCount(count)
                    .slotId(slotId)
                    .heightPX(720)
                    .widthPX(1280)
                    .heightDp(0)
                    .widthDp(DeviceInfoUtils.getScreenWidthInDp(SdkAppInstance.applicationContext))
                    .isVideoAutoPlay(true)
                    .isVideoVoiceOn(false)
                    .build()
                NativeAd(activity, adSize).setListener(object : NativeAdsListener {
                    override fun onAdFailed(error: String) {
                        NewsLog.logError("onAdFailed:" + error)
                        continuation.resume(emptyList())
                    }

                    override fun onAdReady(list: ArrayList<NativeAdsResponse>?) {
                        NewsLog.logError("onAdReady:${list?.size}")
                        if (list == null) {
                            continuation.resume(emptyList())
                            return
                        }
                        // Every response has render called before the list is handed back, so
                        // callers get responses that have already been rendered.
                        list.map {
                            it.render()
                        }
                        continuation.resume(list)
                    }
                })
            }
        }
    }
}

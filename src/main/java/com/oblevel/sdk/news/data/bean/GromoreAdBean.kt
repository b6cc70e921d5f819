package com.oblevel.sdk.news.data.bean

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd

/**
 * A self-rendered GroMore ad in a feed; label is the line under its title.
 */
class GromoreAdBean(
    id: String,
    slotId: String,
    displayType: DisplayType,
    channelType: TabBean.ChannelType,
    newsTab: String,
    val title: String,
    val description: String,
    val source: String?,
    val imageUrls: List<String>,
    val adCreateTime: Long,
    ad: GMNativeAd,
    requestIndex: Int
) : GromoreAdBaseBean(id, slotId, displayType, channelType, newsTab, gmNativeAd = ad, index = requestIndex) {
    val images: List<String>
        get() = imageUrls

    val label: String
        get() = source ?: description
}

package com.oblevel.sdk.news.data.bean

import com.fenvezo.polyunion.view.NativeAdsResponse

/**
 * A self-rendered ad of the ad layer in a feed: its title, the network's name and images.
 */
class FenvezoAdBean(
    id: String,
    slotId: String,
    displayType: DisplayType,
    channelType: TabBean.ChannelType,
    newsTab: String,
    val title: String?,
    val brand: String,
    val adCameName: String,
    val images: List<String>,
    val date: Long,
    nativeAdsResponse: NativeAdsResponse,
    index: Int
) : FenvezoAdBaseBean(id, slotId, displayType, channelType, newsTab, nativeAdsResponse = nativeAdsResponse, index = index) {
    val label: String
        get() = brand

    val isAd: Boolean
        get() = true
}

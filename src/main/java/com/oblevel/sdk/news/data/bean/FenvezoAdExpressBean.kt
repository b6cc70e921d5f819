package com.oblevel.sdk.news.data.bean

import com.fenvezo.polyunion.view.NativeAdsResponse

/**
 * A template (express) ad of the ad layer in a feed, which renders its own view.
 */
class FenvezoAdExpressBean(
    id: String,
    slotId: String,
    displayType: DisplayType,
    channelType: TabBean.ChannelType,
    newsTab: String,
    nativeAdsResponse: NativeAdsResponse,
    index: Int
) : FenvezoAdBaseBean(id, slotId, displayType, channelType, newsTab, nativeAdsResponse = nativeAdsResponse, index = index)

package com.oblevel.sdk.news.data.bean

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd

/**
 * A template (express) GroMore ad in a feed, which renders its own view.
 */
class GromoreAdExpressBean(
    id: String,
    slotId: String,
    displayType: DisplayType,
    channelType: TabBean.ChannelType,
    newsTab: String,
    ad: GMNativeAd,
    index: Int
) : GromoreAdBaseBean(id, slotId, displayType, channelType, newsTab, gmNativeAd = ad, index = index)

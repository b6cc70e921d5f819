package com.oblevel.sdk.news.data.bean

import com.baidu.mobads.sdk.api.IBasicCPUData
import com.oblevel.sdk.news.utils.SdkAppInstance

/**
 * An item of the Baidu content SDK (original), shown as a news row.
 */
class BaiduCpuBean(
    val original: IBasicCPUData,
    channelType: TabBean.ChannelType,
    newsTab: String
) : NewsBean(
    original.id, original.title, "", "", NewsSource.BAIDU_CPU,
    when {
        original.imageUrls.size >= 3 -> DisplayType.THREE
        original.imageUrls.isEmpty() -> DisplayType.NO
        else -> DisplayType.SMALL
    },
    channelType, newsTab, emptyList(), 0, 0, original.contentClickUrl ?: "", original.imageUrls, System.currentTimeMillis(),
    original.contentClickUrl ?: "", ""
) {
    override val isAd: Boolean
        get() = original.isAd

    /**
     * How a click opens the item, as the config's baidusdk key says (1: through the SDK).
     */
    fun getClickType(): Int = SdkAppInstance.sdkConfig?.baiduNewsSdkConfig?.clickType ?: 0
}

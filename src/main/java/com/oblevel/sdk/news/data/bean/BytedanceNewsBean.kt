package com.oblevel.sdk.news.data.bean

import com.oblevel.sdk.news.data.model.bytedance.BytedanceResponse

/**
 * An item of the Toutiao stream API, shown as a news row.
 */
class BytedanceNewsBean(item: BytedanceResponse.Item, channelType: TabBean.ChannelType, newsTab: String) : NewsBean(
    item.group_id.toString(), item.title, item.abstract ?: "", item.source ?: "", NewsSource.BYTEDANCE,
    when {
        item.has_video -> DisplayType.VIDEO
        item.cover_image_list.orEmpty().size >= 3 -> DisplayType.THREE
        item.cover_image_list.isNullOrEmpty() -> DisplayType.NO
        else -> DisplayType.SMALL
    },
    channelType, newsTab, emptyList(), 0, item.video_duration ?: 0, item.article_url,
    item.cover_image_list.orEmpty().map { it.url }, item.publish_time * 1000, item.share_url ?: item.article_url, ""
)

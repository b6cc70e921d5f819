/*
 * Turns a Toutiao stream item into a news row: the layout comes from the video flag and cover
 * count, publish_time in seconds becomes milliseconds, and share falls back to the article URL. A
 * dislike maps its chosen positions back to the item's filter words and reports them in the
 * background.
 */
package com.oblevel.sdk.news.data.bean

import com.oblevel.sdk.news.data.BytedanceDataSource
import com.oblevel.sdk.news.data.model.bytedance.BytedanceResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * An item of the Toutiao stream API, shown as a news row.
 */
class BytedanceNewsBean(private val item: BytedanceResponse.Item, channelType: TabBean.ChannelType, newsTab: String) : NewsBean(
    item.group_id.toString(), item.title, item.abstract ?: "", item.source ?: "", NewsSource.BYTEDANCE,
    when {
        /**
         * A video wins over covers, so a video item with three covers still lays out as VIDEO.
         */
        item.has_video -> DisplayType.VIDEO
        /**
         * A null cover list counts as zero, so two covers fall through to SMALL.
         */
        item.cover_image_list.orEmpty().size >= 3 -> DisplayType.THREE
        item.cover_image_list.isNullOrEmpty() -> DisplayType.NO
        else -> DisplayType.SMALL
    },
    channelType, newsTab, item.filter_words.orEmpty().map { it.name }, 0, item.video_duration ?: 0, item.article_url,
    item.cover_image_list.orEmpty().map { it.url }, item.publish_time * 1000, item.share_url ?: item.article_url, ""
) {
    /** Reports the chosen reasons (positions in filter_words) to the Toutiao API. */
    override fun onDislike(reasons: List<Int>) {
        // Positions outside filter_words, or any position when it is null, are dropped. For
        // example, reasons [0, 5] with two words keep only the first.
        val chosen = reasons.mapNotNull { item.filter_words?.getOrNull(it) }
        // The report runs on IO in GlobalScope, so it is not bound to any screen's lifetime.
        GlobalScope.launch(Dispatchers.IO) {
            // Sends type 1 with the group id, the chosen names and each chosen word's id mapped to
            // true.
            BytedanceDataSource.reportDislike(
                item.category ?: "", 1, item.group_id, 0, chosen.map { it.name }, 0, null, chosen.associate { it.id to true }
            )
        }
    }
}

package com.oblevel.sdk.news.data.model.bytedance

import androidx.annotation.Keep

/**
 * A page of the Toutiao stream API: its items, and whether more follow.
 */
@Keep
class BytedanceResponse(
    ret: Int = -1,
    msg: String?,
    req_id: String?,
    val has_more: Boolean = false,
    val data: List<Item>?
) : BaseResponse(ret, msg, req_id) {
    @Keep
    data class Item(
        val group_id: Long,
        val category: String?,
        val title: String,
        val source: String?,
        val abstract: String?,
        val article_url: String,
        val share_url: String?,
        val publish_time: Long,
        val has_video: Boolean = false,
        val video_id: String?,
        val video_duration: Int?,
        val cover_image_list: List<Image>?,
        val filter_words: List<FilterWord>? = null
    )

    @Keep
    data class Image(val url: String)

    /** A reason a reader may give for not wanting an item. */
    @Keep
    data class FilterWord(val id: String, val name: String)
}

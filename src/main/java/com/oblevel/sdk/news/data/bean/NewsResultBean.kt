package com.oblevel.sdk.news.data.bean

/**
 * One page of a channel: its news, the source's own ads among them, whether more pages follow and
 * whether it came from the local cache.
 */
data class NewsResultBean(
    val newsList: List<BaseBean>,
    val adList: List<BaseBean>?,
    val hasMore: Boolean,
    val isLocal: Boolean
)

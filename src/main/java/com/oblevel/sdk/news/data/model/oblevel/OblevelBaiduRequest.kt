/*
 * Carries one page of a Baidu news request to the backend: channel, city, paging position, news
 * and ad counts, and the next page URL.
 */
package com.oblevel.sdk.news.data.model.oblevel

/**
 * A page of Baidu news asked of the news backend (baidunews).
 */
data class OblevelBaiduRequest(
    val channel: String?,
    val contentType: Int,
    val city: String?,
    val pageIndex: Int,
    val newsCount: Int,
    val adCount: Int,
    val nextPageUrl: String?
) {
    companion object {
        /**
         * Passes its arguments straight through in constructor order, so callers must keep that
         * order.
         */
        fun generateRequest(
            channel: String?, contentType: Int, city: String?, pageIndex: Int, newsCount: Int, adCount: Int,
            nextPageUrl: String?
        ) = OblevelBaiduRequest(channel, contentType, city, pageIndex, newsCount, adCount, nextPageUrl)
    }
}

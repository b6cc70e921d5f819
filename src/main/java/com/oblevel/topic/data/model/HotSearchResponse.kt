/*
 * Models a hot-search reply whose nullable data wraps the word items and an update string.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class HotSearchResponse(
    val code: Int,
    val msg: String,
    val data: HotSearchData?
) {
    /**
     * Either field may be null, so readers must handle both being missing.
     */
    @Keep
    data class HotSearchData(
        val words: List<HotSearchItem>?,
        val update: String?
    )

    @Keep
    data class HotSearchItem(
        val id: String,
        val title: String,
        val schema: String,
        val hotNumber: Int,
        val hotTag: String,
        val label: String,
        val labelIcon: String
    )
}

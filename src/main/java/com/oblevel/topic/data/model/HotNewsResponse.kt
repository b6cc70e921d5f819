/*
 * Models a hot-news reply as a status code, a message and a nullable list of nested news entries.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class HotNewsResponse(
    val code: Int,
    val msg: String,
    val list: List<News>?
) {
    /**
     * Keep stops code shrinking from removing or renaming this nested entry class.
     */
    @Keep
    data class News(
        val id: String,
        val createTime: Int,
        val startTime: Int,
        val endTime: Int,
        val title: String,
        val brief: String,
        val img: String,
        val source: String,
        val schema: String,
        val isTop: Int,
        val hotNumber: Int
    )
}

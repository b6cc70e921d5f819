/*
 * Gson-decoded news reply; the news_list key fills list, each entry's news_id fills id, and other
 * keys match field names.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TopNewsResponse(
    val code: Int,
    val msg: String,
    @SerializedName("news_list")
    val list: List<News>
) {
    @Keep
    data class News(
        @SerializedName("news_id")
        val id: String,
        val timestamp: Int,
        val title: String,
        val brief: String?,
        val source: String,
        val schema: String
    )
}

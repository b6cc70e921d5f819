/*
 * A favorite news entry held as plain data; isVideo is stored as an Int and images as one String.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class FavoriteItem(
    val id: String,
    val createTime: Long,
    val url: String,
    val newsTitle: String,
    val isVideo: Int,
    val source: String,
    val abstract: String,
    val images: String,
    val shareUrl: String
)

/*
 * Holds a page of favorite items and a last id; either may be null.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class FavoriteList(
    val list: List<FavoriteItem>?,
    val lastId: String?
)

/*
 * Groups a nullable list of ReadItem records with a total and a todayGold figure.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class ReadInfo(
    val list: List<ReadItem>?,
    val total: Int,
    val todayGold: Int
)

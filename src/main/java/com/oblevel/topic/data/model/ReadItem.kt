/*
 * Holds one gold record: its ids, status, gold type, creation time, gold and remaining gold.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class ReadItem(
    val id: String,
    val remainGold: Int,
    val userId: String,
    val status: Int,
    val goldType: String,
    val createTime: Long,
    val orderId: String,
    val gold: Int
)

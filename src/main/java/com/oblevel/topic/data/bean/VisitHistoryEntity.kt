package com.oblevel.topic.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 浏览历史
 */
@Keep
@Entity(tableName = "visit_history")
data class VisitHistoryEntity(
    @PrimaryKey val id: String,
    val title: String,
    val abstract: String?,
    val source: String,
    val detailUrl: String,
    val shareUrl: String,
    val images: String,
    val isVideo: Int,
    val isAd: Int,
    val ts: Long,
)

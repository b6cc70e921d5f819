package com.oblevel.topic.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 收藏的文章
 */
@Keep
@Entity(tableName = "bookmarks")
data class BookmarkEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val createTime: Long,
    val source: String,
    val abstract: String?,
    val images: String,
    val detailUrl: String,
    val shareUrl: String,
    val newsTitle: String,
    val isVideo: Int,
)

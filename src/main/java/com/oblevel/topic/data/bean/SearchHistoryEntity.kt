package com.oblevel.topic.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 搜索历史记录
 * @property id 主键
 * @property content 内容
 * @property ts 时间戳
 */
@Keep
@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    val content: String,
    val ts: Long
)

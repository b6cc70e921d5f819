package com.oblevel.topic.data.bean

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room 表: 记录阅读奖励历史
 * @property url 链接
 * @property count 次数
 */
@Keep
@Entity(tableName = "read_reward_history")
data class ReadRewardHistoryEntity(
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) var id: Int? = null,
    val url: String,
    val count: Int = 1,
)

package com.oblevel.topic.data.model

import androidx.annotation.Keep

/**
 * 添加收藏返回
 * @property result 新增收藏信息
 */
@Keep
data class AddFavoriteResponse(
    val code: Int,
    val msg: String,
    val result: FavoriteItem
)

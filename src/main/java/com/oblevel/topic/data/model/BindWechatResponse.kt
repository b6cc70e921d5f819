package com.oblevel.topic.data.model

import androidx.annotation.Keep

/**
 * 绑定微信
 * @property nickname 微信昵称
 */
@Keep
data class BindWechatResponse(
    val code: Int = -1,
    val msg: String = "",
    val nickname: String = ""
)

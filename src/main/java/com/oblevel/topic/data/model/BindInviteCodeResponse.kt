package com.oblevel.topic.data.model

import androidx.annotation.Keep

/**
 * 绑定邀请码
 */
@Keep
data class BindInviteCodeResponse(
    val code: Int = -1,
    val msg: String = "",
    val masterNickname: String,
)

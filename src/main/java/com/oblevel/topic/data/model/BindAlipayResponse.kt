package com.oblevel.topic.data.model

import androidx.annotation.Keep

/**
 * 绑定支付宝
 */
@Keep
data class BindAlipayResponse(
    val code: Int = -1,
    val msg: String = "",
    val nickname: String = "支付宝用户"
)

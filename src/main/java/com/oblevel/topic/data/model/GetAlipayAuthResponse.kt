/*
 * Every field has a default, so an instance can be built with no arguments: code -1 and empty
 * strings.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class GetAlipayAuthResponse(
    val code: Int = -1,
    val msg: String = "",
    val params: String = ""
)

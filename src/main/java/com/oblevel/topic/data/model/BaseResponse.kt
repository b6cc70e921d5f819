/*
 * Generic reply holding only a status code and message.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class BaseResponse(
    val code: Int,
    val msg: String
)

/*
 * Wraps a status code, a message and a nullable ReadInfo result.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class ReadListResponse(
    val code: Int,
    val msg: String,
    val result: ReadInfo?
)

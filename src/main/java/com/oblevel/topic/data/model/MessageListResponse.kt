/*
 * Carries a response's status code, message and a nullable list of MessageInfo entries.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class MessageListResponse(
    val code: Int,
    val msg: String,
    val list: List<MessageInfo>?,
)

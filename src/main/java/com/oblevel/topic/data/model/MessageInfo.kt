/*
 * Immutable model of one message; schema and msgKinds are nullable, and every other field is
 * required.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class MessageInfo(
    val id: String,
    val title: String,
    val button: String,
    val content: String,
    val schema: String?,
    val status: Int,
    val msgStyle: String,
    val msgKinds: String?,
    val createTime: Long
)

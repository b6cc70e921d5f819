/*
 * Carries a nullable list of words; code defaults to -1 if omitted.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class HotWordListResponse(
    val code: Int = -1,
    val msg: String = "",
    val wordList: List<String>?
)

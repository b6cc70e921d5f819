/*
 * Reports a code, a message, a gold amount, the hasNext flag and an optional MissionInfo.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class ReadResponse(
    val code: Int,
    val msg: String,
    val gold: Int,
    val hasNext: Boolean,
    val missionInfo: MissionInfo?,
)

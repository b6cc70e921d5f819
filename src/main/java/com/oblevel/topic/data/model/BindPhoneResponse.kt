/*
 * Bind response: code defaults to -1 and msg to empty, while missionInfo may be null.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class BindPhoneResponse(

    val code: Int = -1,

    val msg: String = "",

    val missionInfo: MissionInfo?
)

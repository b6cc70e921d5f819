/*
 * Gson-decoded sign-in result with earned gold and optional mission info.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class SignResponse(
    val code: Int,
    val msg: String,
    val gold: Int,
    val missionInfo: MissionInfo?
)

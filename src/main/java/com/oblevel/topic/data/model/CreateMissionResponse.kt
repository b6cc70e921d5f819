/*
 * Gson-filled reply to creating a mission, carrying the new missionId, its status and remainCount.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class CreateMissionResponse(
    val code: Int = -1,
    val msg: String = "",
    val missionId: String,
    val status: Int,
    val remainCount: Int?,
)

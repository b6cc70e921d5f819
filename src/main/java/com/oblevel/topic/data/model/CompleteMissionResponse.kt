/*
 * Gson-filled reply after completing a mission, with the JSON key completeTime read into
 * lastCompleteTime.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CompleteMissionResponse(
    val code: Int = -1,
    val msg: String = "",
    @SerializedName("completeTime") val lastCompleteTime: Int,
    val totalCount: Long,
    val rewardGold: Long,
    val remainCount: Int?,
)

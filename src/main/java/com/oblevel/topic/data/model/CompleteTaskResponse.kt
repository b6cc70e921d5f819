/*
 * Gson-filled reply after completing a task, with the JSON keys completeTime and gold read into
 * lastCompleteTime and rewardGold.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CompleteTaskResponse(
    val code: Int = -1,
    val msg: String = "",
    val status: Int = -1,
    @SerializedName("completeTime") val lastCompleteTime: Int,
    @SerializedName("gold") val rewardGold: Int,
    val totalCount: Long,
    val remainCount: Int?,
)

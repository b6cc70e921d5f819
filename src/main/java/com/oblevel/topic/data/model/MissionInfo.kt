/*
 * Describes one mission: its id, gold reward, status, last completion time (read from the JSON key
 * completeTime), and remaining and total counts.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MissionInfo(
    val missionId: String,
    val gold: Int,
    val status: Int = -1,
    @SerializedName("completeTime")
    val lastCompleteTime: Int,
    val remainCount: Int? = -1,
    val totalCount: Int? = -1,
)

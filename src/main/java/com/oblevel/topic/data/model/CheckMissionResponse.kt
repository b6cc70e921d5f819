/*
 * Gson-filled reply to a mission check; because every parameter has a default, absent JSON fields
 * keep -1 or empty text.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckMissionResponse(
    val code: Int = -1,
    val msg: String = "",
    val status: Int = -1,
    @SerializedName("remain_count") val remainCount: Int? = -1,
    @SerializedName("total_count") val totalCount: Int? = -1,
)

/*
 * Carries a status code, a message and a nullable MessageInfo list, which is read from the JSON
 * key data.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationResponse(
    val code: Int,
    val msg: String,
    @SerializedName("data")
    val list: List<MessageInfo>?,
)

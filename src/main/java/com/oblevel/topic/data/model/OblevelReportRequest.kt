/*
 * Request body pairing an optional user id and a device with a list of raw JSON payloads.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class OblevelReportRequest(
    val userId: String? = null,
    val device: Device,
    val data: List<JsonObject>,
) {
    companion object {
    }
}

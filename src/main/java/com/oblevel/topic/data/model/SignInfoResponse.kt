/*
 * Gson-decoded sign-in status: streak counts, gold figures, current and next reward tables, and
 * level data; condition and nextLevel may be null.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SignInfoResponse(
    val code: Int,
    val msg: String,
    val periodSign: Int,
    val totalSign: Int,
    val nextGold: Int,
    val lastDate: String,
    val configList: List<Config>,
    val nextConfigList: List<Config>,
    val level: Int,
    val condition: Map<String, Int>?,
    val nextLevel: Level?
) {
    /**
     * All fields default to 0, giving a no-arg constructor, so missing gold keys stay 0.
     */
    @Keep
    data class Config(
        @SerializedName("extend_gold")
        val extendGold: Int = 0,

        @SerializedName("base_gold")
        val baseGold: Int = 0
    )

    @Keep
    data class Level(
        val level: Int = 1,
        val condition: Map<String, Int>?
    )
}

/*
 * Models a reply holding a status code and message, the user's current gold balance and a list of
 * gold entries.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class UserGoldListResponse(
    val code: Int = -1,
    val msg: String = "",
    val userGold: UserGold,
    val detailList: List<Detail>
) {
    @Keep
    data class UserGold(
        val current: Long
    )
    
    @Keep
    data class Detail(
        val gold: Int,
        val goldTime: Int,
        val goldType: String,
        val goldName: String
    )
}

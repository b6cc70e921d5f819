/*
 * Response model for a list of friends that may be null, plus hasEnd, last and user info; only
 * inviteGold can be changed.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class InviteListResponse(
    val code: Int,
    val msg: String,
    val list: List<Friend>?,
    val hasEnd: Boolean,
    val last: Long,
    val userInfo: UserInfo
) {
    @Keep
    data class Friend(
        val nickname: String,
        val userId: String,
        val bindTime: Long,
        var inviteGold: Int
    )
}

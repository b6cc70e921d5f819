/*
 * Models a user's id, friend count and invite reward figures, with today's reward defaulting to
 * zero.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class UserInfo(
    val userId: String,
    val friendsCount: Int,
    val inviteReward: Int,
    val inviteRewardExpert: Int,
    val inviteRewardToday: Int = 0
)

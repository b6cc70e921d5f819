/*
 * Carries a status code, a message, a nullable friend list, an end flag, a last marker and
 * optional reward details, with each nested type also kept.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class FriendListResponse(
    val code: Int,
    val msg: String,
    val list: List<Friend>?,
    val hasEnd: Boolean,
    val last: Long,
    val rewardInfo: RewardInfo?
) {
    /**
     * Terms of a reward stage, with its dates as strings and its Config entries.
     */
    @Keep
    data class RewardInfo(
        val stage: String,
        val startDate: String,
        val endDate: String,
        val limitDays: Int,
        val readDaily: Int,
        val reward: Int,
        val list: List<Config>
    )

    /**
     * One friend's nickname, id, read count for today, status and invite reward figures.
     */
    @Keep
    data class Friend(
        val nickname: String,
        val userId: String,
        val readToday: Int,
        val status: Int,
        val inviteRewardExert: Int,
        val inviteReward: Int
    )
}

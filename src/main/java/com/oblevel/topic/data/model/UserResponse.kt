/*
 * Describes a user account payload that Gson fills by reflection, mapping JSON keys onto Kotlin
 * property names through SerializedName, with a nested Message type holding three status flags.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.oblevel.topic.data.bean.LoggedInUser

/**
 * Keep stops shrinking from renaming or removing these fields, which Gson matches by name; since
 * several parameters lack defaults, Gson cannot call a no-argument constructor, so absent keys
 * leave fields null or zero.
 */
@Keep
data class UserResponse(
        val code: Int = -1,
        val msg: String = "",
        @SerializedName("userId") val id: String,
        @SerializedName("nickname") val name: String,
        val realname: String? = null,
        val token: String?,
        val avatar: String? = null,
        val phone: String? = null,
        @SerializedName("invcode") val inviteCode: String,
        val registerTime: Int,
        @SerializedName("wxNickname") val wxNickName: String? = null,
        @SerializedName("alpayNickname") val alipayNickName: String? = null,
        @SerializedName("masterNickname") val masterNickName: String? = null,
        val registerReward: Int? = null,
        val userGold: LoggedInUser.UserGold? = null,
        val missionInfo: MissionInfo?,
        var message: Message?,
        val userType: Int = 0,
        val oblevelCode: Int?,
        val oldToken: String?
) {
    /**
     * Message and its flags are mutable, so they can be changed after parsing.
     */
    @Keep
    data class Message(
            @SerializedName("isVerify")
            var hasVerify: Boolean?,
            @SerializedName("isPush")
            var hasNotification: Boolean?,
            @SerializedName("isNotice")
            var hasMessage: Boolean
    )
}

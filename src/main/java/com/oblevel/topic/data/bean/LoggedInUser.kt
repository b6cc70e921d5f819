/*
 * Room entity for the logged_in_user table, with one row per user keyed by id; @Keep keeps its
 * names intact under code shrinking. Only id, name and token are required. The other fields
 * default to null, so a user can be built from partial data. The phone field is stored in the
 * column named mobile.
 */
package com.oblevel.topic.data.bean

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Data class that captures user information for logged in users
 */
@Entity(tableName = "logged_in_user")
@Keep
data class LoggedInUser(
    //用户ID
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "realname")
    val realname: String? = null,

    //用户登陆token
    @ColumnInfo(name = "token")
    val token: String,

    @ColumnInfo(name = "avatar")
    val avatar: String? = null,

    @ColumnInfo(name = "mobile")
    val phone: String? = null,

    //邀请码
    @ColumnInfo(name = "inviteCode")
    val inviteCode: String? = null,

    @ColumnInfo(name = "registerTime")
    val registerTime: Int? = null,

    @ColumnInfo(name = "wxNickName")
    val wxNickName: String? = null,

    @ColumnInfo(name = "alipayNickName")
    val alipayNickName: String? = null,

    @ColumnInfo(name = "masterNickName")
    val masterNickName: String? = null,

    @Embedded(prefix = "userGold_")
    val userGold: UserGold? = null,

    @ColumnInfo(name = "userType")
    val userType: Int? = null
) {

    /**
     * The fields are stored as the columns userGold_current and userGold_today. When both columns
     * are null, Room leaves userGold null.
     */
    @Keep
    data class UserGold(
        val current: Long?,
        val today: Long?
    )
}

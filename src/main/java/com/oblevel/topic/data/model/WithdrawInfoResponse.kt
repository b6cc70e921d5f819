/*
 * Gson model of the withdraw info reply: status code and message, UserInfo stats, a nullable
 * Withdraw list and nullable CaptchaInfo; Withdraw carries the same activeDays, friendsDaily and
 * friendsTotal fields as UserInfo.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WithdrawInfoResponse(
    val code: Int = -1,
    val msg: String = "",
    val userInfo: UserInfo,
    val withdrawList: List<Withdraw>?,
    val captchaInfo: CaptchaInfo?
) {
    /**
     * The JSON key userId fills id.
     */
    @Keep
    data class UserInfo(
        @SerializedName("userId")
        val id: String,
        val activeDays: Int,    //活跃度积攒天数
        val friendsDaily: Int,  //已邀请今日
        val friendsTotal: Int,  //已邀请总数
        val gold: Long,  //金币
        val alipay: Boolean,    //是否绑定支付宝
        val wechat: Boolean,    //是否绑定微信
        val phone: String? = null,  //手机号
        val realname: String? = null,
        val withdrawToday: Boolean, //今天是否提现
        val activeDate: String? = null
    )

    @Keep
    data class Withdraw(
        val cash: Int,      //提现金额
        val activeDays: Int,    //活跃度累计天数
        val friendsDaily: Int,  //每日最少邀请数
        val friendsTotal: Int   //总邀请数
    )

    /**
     * The JSON key for captchaOpen is the lowercase captchaopen.
     */
    @Keep
    data class CaptchaInfo(
        val captchaType: List<String>?,
        @SerializedName("captchaopen")
        val captchaOpen: Boolean,
    )
}

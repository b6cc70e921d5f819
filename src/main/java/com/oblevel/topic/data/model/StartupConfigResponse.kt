/*
 * Holds the startup configuration that Gson parses from one JSON response into nested data classes
 * for splash images, banners, sharing, invite binding, ad slots and the top-right entry.
 * SerializedName maps JSON keys that differ from the Kotlin names, and Keep stops code shrinking
 * from renaming the classes that Gson fills by reflection.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The isReview field is read from the cr key, hotSearchOpen from hotnewsOpen and topRight from
 * rightActive.
 */
@Keep
data class StartupConfigResponse(
    val code: Int = -1,
    val msg: String = "",
    /**
     * 广告图列表
     */
    @SerializedName("startup") val startupList: List<Startup>?,
    val dialogTime: Int = 1,
    /**
     * 搜索地址
     */
    val searchUrl: String,
    /**
     * 热搜词条
     */
    val hotWordList: List<String>?,
    /**
     * 分享配置
     */
    val share: Map<String, ShareConfigItem>?,
    /**
     * 分享奖励
     */
    val shareGold: Int?,
    /**
     * 审核中状态
     */
    @SerializedName("cr") val isReview: Boolean,
    /**
     * 隐私授权码
     */
    val privacyCode: Int,
    /**
     * 绑定推荐人
     */
    val bindInvite: BindInvite,
    /**
     * 轮播banner
     */
    val bannerList: List<Banner>?,
    /**
     * 广告位配置
     */
    val adverList: AdverList?,
    val maskFlag: Boolean?,

    @SerializedName("hotnewsOpen") val hotSearchOpen: Boolean?,
    /**
     * 邀请则功能数据
     */
    val inviteReward: InviteReward?,
    @SerializedName("rightActive") val topRight: TopRight?,

) {
    /**
     * startTime：启屏广告开始时间
     * endTime：启屏广告结束时间
     * showCount：启屏广告显示次数，默认0
     */
    @Keep
    data class Startup(
        val imageUrl: String,
        val schema: String?,
        val startTime: Long,
        val endTime: Long,
        val showCount: Int = 0
    )

    /**
     * The slot is a var, so code holding this object can replace it after parsing.
     */
    @Keep
    data class StartAdver(
        var slot: String?,
        val newShow: Int = 0
    )

    /**
     * extendslot 扩展广告位
     */
    @Keep
    data class BxmAdver(
        var slot: String?,
        val extendslot: String?,
        val location: List<Int>
    )

    /**
     * Both the tasklist and readlist keys reuse TaskAdver, and bxmAdver is read from the bmxlist
     * key; an absent key leaves its entry null.
     */
    @Keep
    data class AdverList(
        @SerializedName("startpage") val startAdver: StartAdver?,
        @SerializedName("signpage") val signAdver: SignAdver?,
        @SerializedName("tasklist") val taskAdver: TaskAdver?,
        @SerializedName("readlist") val readDetailAdver: TaskAdver?,
        @SerializedName("bmxlist") val bxmAdver: BxmAdver?
    )

    /**
     * Read from the signpage key and carries only a nullable slot string.
     */
    @Keep
    data class SignAdver(
        val slot: String?
    )

    /**
     * A slot plus a list of integer positions.
     */
    @Keep
    data class TaskAdver(
        val slot: String?,
        val location: List<Int>
    )

    /**
     * Each item is a value in the share map under its string key; only content may be null.
     */
    @Keep
    data class ShareConfigItem(
        /**
         * 标签
         */
        val tag: String,
        /**
         * 分享类型
         */
        val type: Int,
        /**
         * 分享标题
         */
        val name: String,
        /**
         * 分享链接中的标题
         */
        val title: String,
        /**
         * 分享url
         */
        val url: String,
        /**
         * 分享的文案
         */
        val content: String?,
        /**
         * 分享链接中图标图片地址
         */
        val image: String
    )

    /**
     * The only nested object that the parent declares non-null.
     */
    @Keep
    data class BindInvite(
        /**
         * 标题
         */
        val title: String,
        /**
         * 副标题
         */
        val subTitle: String,
        /**
         * 过期时间
         */
        val limitDays: Int,
        /**
         * 绑定完成之后的金币奖励
         */
        val gold: Int
    )

    /**
     * Only imageUrl is renamed, from the snake-case image_url key.
     */
    @Keep
    data class Banner(
        /**
         * 跳转类型：url（web跳转）/schema
         */
        val type: String,
        /**
         * 跳转地址
         */
        val schema: String?,
        /**
         * banner显示名称
         */
        val name: String,
        /**
         * banner状态
         */
        val status: Int,
        /**
         * banner图片url
         */
        @SerializedName("image_url") val imageUrl: String
    )

    /**
     * Both this object and its reward value may be missing.
     */
    @Keep
    data class InviteReward(
        /**
         * 邀请则功能数据
         */
        val reward: Int?
    )

    /**
     * Has the same jump fields as Banner, but with a camel-case imageUrl and no status.
     */
    @Keep
    data class TopRight(
        /**
         * 右上标icon地址
         */
        val imageUrl: String,
        /**
         * 跳转类型（url/schema）
         */
        val type: String,
        /**
         * 跳转路径
         */
        val schema: String?,
        /**
         * 右上角标文案
         */
        val name: String
    )
}

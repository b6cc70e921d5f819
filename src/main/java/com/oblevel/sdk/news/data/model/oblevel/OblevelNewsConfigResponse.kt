package com.oblevel.sdk.news.data.model.oblevel

import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.squareup.moshi.JsonClass

/**
 * The news backend's channel config (newslistconfig): the tabs of each kind of screen with their ad
 * slots, and the keys of the content sources.
 */
data class OblevelNewsConfigResponse(
    val code: Int,
    val msg: String?,
    val tabList: List<RemoteChannelConfig>,
    val sourceKey: List<SourceKey>
) {
    @JsonClass(generateAdapter = true)
    data class RemoteChannelConfig(
        val tabType: String,
        val list: List<Tab>?,
        val adver: List<AdverConfig>?,
        val showStyle: String?,
        val version: Int
    )

    /**
     * One channel tab; channelType and newsSource are the values of TabBean.ChannelType and
     * NewsBean.NewsSource.
     */
    data class Tab(
        val title: String,
        val channel: String,
        val channelType: String,
        val perCount: Int,
        val newsSource: String,
        val inactive: Boolean = false,
        val extend: TabBean.Extend? = null
    )

    @JsonClass(generateAdapter = true)
    data class AdverConfig(val list: List<AdConfig>, val source: String, val newsType: String? = null)

    /**
     * location: the 1-based places in a page; source: fenvezo, gromore, toutiao or self.
     */
    @JsonClass(generateAdapter = true)
    data class AdConfig(val location: List<Int>?, val source: String, val extend: Extend?)

    @JsonClass(generateAdapter = true)
    data class Extend(val slot: String)

    @JsonClass(generateAdapter = true)
    data class LimitRules(val rules: List<Rule>?, val failCount: Int?, val captchaType: List<String>?)

    @JsonClass(generateAdapter = true)
    data class Rule(val seconds: Int, val limit: Int)

    @JsonClass(generateAdapter = true)
    data class SourceKey(
        val source: String,
        val type: String,
        val redirect: Boolean?,
        val config: Config,
        val extend: Extend?
    ) {
        @JsonClass(generateAdapter = true)
        data class Config(val appid: String?, val secret: String?)

        @JsonClass(generateAdapter = true)
        data class Extend(val pread: String?, val midad: String?, val excitingad: String?, val clickType: Int?)
    }

    companion object {
        /**
         * Tabs of an unknown source are left out; an unknown channel type reads as news.
         */
        fun List<Tab>?.toTabBeanList(): List<TabBean>? = this?.mapNotNull { tab ->
            val source = NewsBean.NewsSource.values().firstOrNull { it.value == tab.newsSource } ?: return@mapNotNull null
            TabBean(
                tab.title, tab.channel, tab.inactive,
                TabBean.ChannelType.values().firstOrNull { it.value == tab.channelType } ?: TabBean.ChannelType.NEWS,
                tab.perCount, source, extend = tab.extend
            )
        }
    }
}

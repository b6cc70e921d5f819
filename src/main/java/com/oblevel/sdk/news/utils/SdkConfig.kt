/*
 * Holds the news SDK's runtime configuration: load status, per-source credentials and a channel
 * configuration per tab type, all kept as one snapshot in SdkAppInstance.sdkConfig. initSdkConfig
 * works in the background. It publishes PROCESSING, then fetches the remote config and reads the
 * locally saved channel config. It merges the tab lists, then replaces the snapshot with SUCCESS
 * or FAILED, posts it to sdkConfigLiveData and saves the channel map for the next run. The tab
 * getters only read that snapshot, so they return null until a SUCCESS config with a channel map
 * has been stored.
 */
package com.oblevel.sdk.news.utils

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.oblevel.sdk.news.data.OblevelDataSource
import com.oblevel.sdk.news.data.bean.AdBean.AdSource
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsConfigResponse.AdConfig
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsConfigResponse.AdverConfig
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsConfigResponse.Companion.toTabBeanList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Immutable snapshot: every state change in initSdkConfig builds a new SdkConfig and replaces the
 * shared one, so readers see either the old or the new configuration whole.
 */
data class SdkConfig(
    val getConfigStatus: GetConfigStatus = GetConfigStatus.INIT,
    val bytedanceNewsConfig: BytedanceNewsConfig? = null,
    val baiduNewsConfig: BaiduNewsConfig? = null,
    val baiduNewsSdkConfig: BaiduNewsSdkConfig? = null,
    val channelConfigMap: Map<String, ChannelConfig>? = null
) {

    /**
     * INIT is only the constructor default; initSdkConfig moves through PROCESSING to either
     * SUCCESS or FAILED.
     */
    enum class GetConfigStatus {
        INIT,
        SUCCESS,
        PROCESSING,
        FAILED
    }

    /**
     * Built from a "toutiao" source key, with appid as partner and secret as securityKey;
     * accessToken is read from shared preferences and is mutable, so it can be updated in place.
     */
    data class BytedanceNewsConfig(
        val partner: String,
        val securityKey: String,
        var accessToken: String? = null
    )

    /**
     * Built from a "baidu" source key: appid becomes appSid, secret becomes token, and redirect is
     * copied from the key entry.
     */
    data class BaiduNewsConfig(
        val appSid: String,
        val token: String? = null,
        val redirect: Boolean? = false //是否302
    )

    /**
     * Built from a "baidusdk" source key; subChannel receives the key's secret, and clickType
     * falls back to 0 when the key has no extend block.
     */
    data class BaiduNewsSdkConfig(
        val appSid: String,
        val subChannel: String,
        val clickType: Int
    )

    /**
     * positionList has one entry per slot on a page, index 0 for slot 1: 0 means news, 1 a
     * self-rendered ad and 2 a template ad.
     */
    data class TabChannelConfig(
        val perCount: Int,
        val nativeAdConfig: AdConfig?,
        val selfAdConfig: AdConfig?,
        val positionList: List<Int> = emptyList()
    )

    companion object {
        /**
         * Takes the first AdverConfig whose source equals the tab's news source and returns a
         * two-element list of [native ad, self ad], either of which may be null. It returns null
         * when no entry matches or the matching entry has no ads; the return inside forEach ends
         * the whole function at the first match.
         */
        private fun getAdConfig(adConfigList: List<AdverConfig>, tabBean: TabBean): List<AdConfig?>? {
            var adConfig: AdConfig? = null
            var selfAdConfig: AdConfig? = null
            adConfigList.forEach {
                // newsType acts as a prefix of the channel type and defaults to "news" when
                // absent, e.g. channel type "news_hot" matches while "video" does not.
                if (it.source == tabBean.newsSource.value && tabBean.channelType.value.startsWith(
                        it.newsType ?: "news"
                    )
                ) {
                    val list = it.list
                    if (list.isNullOrEmpty()) {
                        // A matching entry with no ads yields null for the whole lookup, so
                        // getTabChannelConfig then returns null rather than an ad-free config.
                        return null
                    }
                    list.forEach { data ->
                        when {
                            // Native ad sources are accepted only when SdkAppInstance.adType
                            // allows them; MIX accepts all three, and if several qualify the last
                            // one in the list wins.
                            data.source == AdSource.FENVEZO.value && (SdkAppInstance.adType == AdType.FENVEZO || SdkAppInstance.adType == AdType.MIX) -> {
                                adConfig = data
                            }

                            data.source == AdSource.GROMORE.value && (SdkAppInstance.adType == AdType.GROMORE || SdkAppInstance.adType == AdType.MIX) -> {
                                adConfig = data
                            }

                            data.source == AdSource.BYTEDANCE.value && (SdkAppInstance.adType == AdType.BYTEDANCE || SdkAppInstance.adType == AdType.MIX) -> {
                                adConfig = data
                            }

                            data.source == AdSource.SELF.value -> {
                                selfAdConfig = data
                            }
                        }
                    }
                    return listOf(adConfig, selfAdConfig)
                }
            }
            return null
        }

        /**
         * 获取广告配置
         * @param type String 频道类型
         * @param tabBean TabBean
         * @return TabChannelConfig? 配置不存在或解析失败时为null
         */
        fun getTabChannelConfig(type: String, tabBean: TabBean): TabChannelConfig? {
            // Any Throwable, including bad or out-of-range locations, makes the result null.
            return try {
                val channelConfig = getChannelConfig(type) ?: return null
                //配置不对
                val adConfigList = getAdConfig(channelConfig.adConfigList, tabBean) ?: return null
                val oblevelNativeAdConfig = adConfigList[0]
                val oblevelSelfNativeAdConfig = adConfigList[1]
                //记录广告位顺序
                val positionList = (0..tabBean.perCount).map { 0 }.toMutableList()
                oblevelSelfNativeAdConfig?.location?.forEach {
                    positionList[it.toInt() - 1] = 1 //1 为自渲染 2为模板
                }
                // Native locations are written after self ones, so a slot listed by both ends up
                // as 2.
                oblevelNativeAdConfig?.location?.forEach {
                    positionList[it.toInt() - 1] = 2 //1 为自渲染 2为模板
                }
                TabChannelConfig(
                    tabBean.perCount,
                    oblevelNativeAdConfig,
                    oblevelSelfNativeAdConfig,
                    positionList
                )
            } catch (t: Throwable) {
                null
            }
        }

        /**
         * 获取list
         * @param type String 频道类型
         * @return Pair<List<TabBean>, String?>?
         */
        fun getTabConfig(type: String): Pair<List<TabBean>, String?>? {
            // Returns the tab list with its showStyle. It is null when the config is not loaded
            // yet, the type is unknown, or the read throws.
            return try {
                val data = SdkAppInstance.sdkConfig?.channelConfigMap?.get(type)
                if (data != null) {
                    data.list to data.showStyle
                } else {
                    null
                }
            } catch (t: Throwable) {
                null
            }
        }

        /**
         * Same lookup as getTabConfig but returns the whole ChannelConfig, which includes its ad
         * entries.
         */
        private fun getChannelConfig(type: String): ChannelConfig? {
            return SdkAppInstance.sdkConfig?.channelConfigMap?.get(type)
        }

        /**
         * coroutineScope waits for the async block to finish, so this suspends until the first
         * list is loaded. The Deferred is also stored in SdkAppInstance.firstNewsListDeferred so
         * other code can await the same result.
         */
        private suspend fun initNewsList(config: TabChannelConfig?, tabBean: TabBean) {
            coroutineScope {
                SdkAppInstance.firstNewsListDeferred =
                    async {
                        try {
                            val perCount = config?.perCount ?: 10
                            val newsAdCount = config?.nativeAdConfig?.location?.size ?: 0
                            val newsSlefAdCount = config?.selfAdConfig?.location?.size ?: 0
                            // News items requested equal the slots left after ads, e.g. perCount
                            // 10 with 2 native and 1 self location gives 7. Without a config,
                            // perCount defaults to 10 with no ads.
                            val newsNum = perCount - newsAdCount - newsSlefAdCount
                            AnalyticsUtil.doRequestReport(
                                tabBean.newsSource,
                                newsNum,
                                newsSlefAdCount,
                                tabBean.title
                            )
                            // Only BAIDU tabs get a preloaded cached list; every other source
                            // yields null.
                            if (tabBean.newsSource == NewsBean.NewsSource.BAIDU) {
                                NewsSourceUtils.getBaiduNewsCacheListOrNull(tabBean)
                            } else null
                        } catch (e: Throwable) {
                            null
                        }.apply {
                            // The result, null included, is stored in SdkAppInstance.firstNewsList
                            // and then read back from there as the Deferred's value.
                            SdkAppInstance.firstNewsList = this
                        }.let { SdkAppInstance.firstNewsList }
                    }
            }
        }

        fun initSdkConfig() {
            // Runs detached on the IO dispatcher and returns at once, so callers learn the outcome
            // through sdkConfigLiveData; postValue is used because this is not the main thread.
            GlobalScope.launch(Dispatchers.IO) {
                // Replacing the config before the request means the getters see a null channel map
                // and return null while loading.
                SdkAppInstance.sdkConfig = SdkConfig(GetConfigStatus.PROCESSING)
                SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)

                val response = OblevelDataSource.getConfig()
                //读取本地保存的频道配置
                val localAppChannelConfig = try {
                    val jsonStr: String? = LocalConfigStore.loadConfig(SdkAppInstance.applicationContext)
                    SdkAppInstance.moshi.adapter(AppChannelConfig::class.java).fromJson(jsonStr)
                } catch (t: Throwable) {
                    null
                }
                AppLogger.d("response:$response")
                AppLogger.d("localAppChannelConfig:$localAppChannelConfig")
                val channelMap = mutableMapOf<String, ChannelConfig>()
                try {
                    //接口还要判断code
                    if (response?.code == 0) {
                        response.tabList.forEach {
                            val remoteList = it.list.toTabBeanList()
                            val localChannelConfig: ChannelConfig? =
                                localAppChannelConfig?.channelConfigMap?.get(it.tabType)
                            // The local list is merged with the remote one only when the tab was
                            // manually configured and the remote version is not older (a missing
                            // local version counts as 0). Otherwise the remote list replaces it,
                            // e.g. local version 3 manual with remote version 2 gives the remote
                            // list, and a null remote list gives an empty one.
                            val newList =
                                if (it.version >= (localChannelConfig?.version
                                        ?: 0) && localChannelConfig?.manual == true
                                ) {
                                    LocalConfigStore.mergeTabs(
                                        localChannelConfig.list,
                                        remoteList
                                    )
                                } else {
                                    remoteList ?: emptyList()
                                }
                            // The manual flag is carried over from the local config, so a
                            // user-edited tab stays marked on later refreshes.
                            channelMap[it.tabType] = ChannelConfig(
                                localChannelConfig?.manual == true, newList,
                                it.adver ?: emptyList(), it.showStyle, it.version
                            )
                        }
                        val accessToken: String? =
                            SdkAppInstance.sharedPreferences.getString(
                                "bytedance_access_token",
                                null
                            )

                        var updateByteDanceNewsConfig: BytedanceNewsConfig? = null
                        var updateBaiduNewsConfig: BaiduNewsConfig? = null
                        var updateBaiduSdkNewsConfig: BaiduNewsSdkConfig? = null
                        // Only keys of type "news" are read. A source is configured only when both
                        // appid and secret are present, and a later key for the same source
                        // overwrites an earlier one.
                        response.sourceKey.forEach { keyList ->
                            if (keyList.type == "news") {
                                if (keyList.source == "baidu") {
                                    keyList.config.appid?.let { appid ->
                                        keyList.config.secret?.let { secret ->
                                            updateBaiduNewsConfig = BaiduNewsConfig(
                                                appid,
                                                secret,
                                                keyList.redirect
                                            )
                                        }
                                    }
                                }
                                if (keyList.source == "toutiao") {
                                    keyList.config.appid?.let { partner ->
                                        keyList.config.secret?.let { securityKey ->
                                            updateByteDanceNewsConfig = BytedanceNewsConfig(
                                                partner = partner,
                                                securityKey = securityKey,
                                                accessToken = accessToken
                                            )
                                        }
                                    }
                                }
                                if (keyList.source == "baidusdk") {
                                    keyList.config.appid?.let { partner ->
                                        keyList.config.secret?.let { securityKey ->
                                            updateBaiduSdkNewsConfig = BaiduNewsSdkConfig(
                                                appSid = partner,
                                                securityKey,
                                                keyList.extend?.clickType ?: 0
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Built only after every tab and key has been processed, so a failure
                        // part-way leaves no half-filled SUCCESS config.
                        SdkAppInstance.sdkConfig = SdkConfig(
                            GetConfigStatus.SUCCESS,
                            updateByteDanceNewsConfig,
                            updateBaiduNewsConfig,
                            updateBaiduSdkNewsConfig,
                            channelMap
                        )
                        SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)
                        // The saved map is what the next run reads back as localAppChannelConfig
                        // for the version and manual checks.
                        val resultConfig = AppChannelConfig(channelMap)
                        LocalConfigStore.saveConfig(
                            SdkAppInstance.applicationContext,
                            SdkAppInstance.moshi.adapter(AppChannelConfig::class.java)
                                .toJson(resultConfig)
                        )
                    } else {
                        SdkAppInstance.sdkConfig = SdkConfig(GetConfigStatus.FAILED)
                        SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)
                    }
                } catch (t: java.lang.IndexOutOfBoundsException) {
                    //解析异常时删除本地配置，直接展示错误
                    LocalConfigStore.deleteConfig(SdkAppInstance.applicationContext)
                    SdkAppInstance.sdkConfig = SdkConfig(GetConfigStatus.FAILED)
                    SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)
                } catch (t: Throwable) {
                    // Unlike the branch above, other errors keep the stored local config for the
                    // next attempt.
                    SdkAppInstance.sdkConfig = SdkConfig(GetConfigStatus.FAILED)
                    SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)
                }
            }
        }
    }

    /**
     * JSON shape written and read through LocalConfigStore with the Moshi adapter generated for
     * it.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class AppChannelConfig(
        val channelConfigMap: Map<String, ChannelConfig>?
    )

    /**
     * Stored per tab type. version is compared with the remote tab version, and manual decides
     * whether the local list is merged rather than replaced.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class ChannelConfig(
        val manual: Boolean = false, //是否手动配置过
        val list: List<TabBean>,
        val adConfigList: List<AdverConfig>,
        val showStyle: String?,
        val version: Int
    )
}

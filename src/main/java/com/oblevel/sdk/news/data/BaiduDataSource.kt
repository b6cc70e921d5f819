/*
 * Fetches Baidu news feeds and Baidu novel recommendations, and turns the responses into NewsBean
 * and NovelBean lists for the SDK. For news, getList reads the config's redirect flag. It either
 * calls Baidu's content API directly or calls the Oblevel proxy endpoint. The direct path fetches
 * a token through OblevelDataSource when the config has none, writes it back into the shared
 * SdkAppInstance config, and clears it when Baidu answers 404. For novels, getBookInfoListByType
 * fills an in-memory map keyed by book id, which openReader reads later, so a book must be listed
 * before it can be opened.
 */
package com.oblevel.sdk.news.data

import android.app.Activity
import com.baidu.mobads.sdk.api.CPUNovelAd
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam
import com.baidu.mobads.sdk.api.NovelSDKConfig
import com.baidu.searchbox.discovery.novel.database.NovelBookInfo
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.data.api.BaiduService
import com.oblevel.sdk.news.data.api.OblevelService
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.NewsResultBean
import com.oblevel.sdk.news.data.bean.NovelBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.baidu.BAIDU_CUSTOM_CHANNELS
import com.oblevel.sdk.news.data.model.baidu.BaiduRequest
import com.oblevel.sdk.news.data.model.baidu.BaiduResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelBaiduRequest
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.NewsResult
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.sdk.news.utils.UUIDUtils
import logging.AppLogger
import retrofit2.Retrofit
import java.io.IOException
import java.util.HashMap

class BaiduDataSource {

    companion object {
        /**
         * Built lazily and only once, under a lock. A JVM system property can override the base
         * URL; otherwise the built-in default is used. It shares the SDK's OkHttp client and Moshi
         * converter.
         */
        private val baiduService: BaiduService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Retrofit.Builder()
                .baseUrl(System.getProperty("oblevel.news.baiduUrl") ?: "https://cpu-openapi.baidu.com/")
                .client(SdkAppInstance.okHttpClient)
                .addConverterFactory(SdkAppInstance.moshiConverterFactory)
                .build()
                .create(BaiduService::class.java)
        }

        /**
         * Same setup, but pointed at OblevelDataSource.baseUrl. Only getListRedirect uses it.
         */
        private val oblevelService: OblevelService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Retrofit.Builder()
                .baseUrl(OblevelDataSource.baseUrl)
                .client(SdkAppInstance.okHttpClient)
                .addConverterFactory(SdkAppInstance.moshiConverterFactory)
                .build()
                .create(OblevelService::class.java)
        }

        /**
         * Filled by the recommendation callback and keyed by the book gid as a string. A repeated
         * gid overwrites the older entry, and entries are never removed. The map is a plain
         * HashMap with no synchronization.
         */
        private val mNovelMap: HashMap<String, NovelBookInfo> by lazy {
            hashMapOf()
        }

        /**
         * 获取百度小说推荐列表，结果通过block回调，可能为null
         */
        fun getBookInfoListByType(
            activity: Activity,
            block: (list: List<NovelBean>?) -> Unit,
            limit: Int = 30
        ) {
            // Only when the novel SDK is not yet initialized does this build a request param with
            // a custom user id and initialize the SDK. Otherwise param is null, and the CPUNovelAd
            // block below is skipped.
            val param = if (!NovelSDKConfig.isInitNovelSDK()) {
                // Takes the UUID string, strips its dashes, and keeps the first 16 characters as
                // the user id.
                val cUserId = UUIDUtils.getUUID().replace("-", "").substring(0, 16)
                val build = CPUWebAdRequestParam.Builder().setCustomUserId(cUserId).build()
                OblevelNewsSdk.initBaiduNovelInternal(activity.application)
                build
            } else {
                null
            }
            // Runs only on the call that initialized the SDK. The CPUNovelAd instance is not
            // stored, and its listener only logs clicks, impressions and read time.
            param?.apply {
                CPUNovelAd(
                    activity,
                    SdkAppInstance.baiduAppsid,
                    this,
                    object : CPUNovelAd.CpuNovelListener {
                        override fun onAdClick() {
                            AppLogger.i("onAdClick")
                        }

                        override fun onAdImpression() {
                            AppLogger.i("onAdImpression")
                        }

                        override fun onReadTime(readTime: Long) {
                            AppLogger.i("onReadTime:$readTime")
                        }
                    }
                )

            }
            // Runs on every call, whether or not initialization happened above. The
            // "media_recommend" source string matches the one used by traceReport and openReader.
            NovelExternalApi.getBookInfoListByType(
                activity.application,
                "media_recommend",
                { list ->
                    // 缓存书籍信息，供openReader使用
                    val convertList = list?.map {
                        // Each book is cached before it is converted, so openReader can later
                        // resolve the id handed out in the NovelBean.
                        mNovelMap[it.gid.toString()] = it
                        NovelBean(
                            it.gid.toString(),
                            it.name,
                            it.title,
                            it.coverUrl
                        )
                    }
                    // When the SDK returns a null list, the map is left untouched and block
                    // receives null.
                    block.invoke(convertList)
                },
                limit
            )
        }

        /**
         * Sends a "show" trace event for the recommendation source; it does not depend on the book
         * cache.
         */
        fun traceReport() {
            NovelExternalApi.onTraceReport(
                "show",
                "media_recommend"
            )
        }

        fun openReader(activity: Activity, id: String) {
            // An id that no earlier getBookInfoListByType callback cached does nothing at all: no
            // trace and no reader.
            val bookInfo = mNovelMap[id]
            bookInfo?.apply {
                // The "click" trace is sent before the reader opens.
                NovelExternalApi.onTraceReport(
                    "click",
                    "media_recommend"
                )
                NovelExternalApi.openReader(activity, this, "media_recommend")
            }

        }

        suspend fun getList(
            channel: String?,
            channelType: TabBean.ChannelType?,
            newsTab: String?,
            city: String?,
            pageIndex: Int,
            newsCount: Int,
            adCount: Int,
            isFirstTab: Boolean,
            baiduNewsConfig: SdkConfig.BaiduNewsConfig?
        ): Triple<NewsResult, Pair<List<NewsBean>, List<NewsBean>>?, Boolean> {
            // A missing config fails at once with CONFIG_ERROR. A redirect value of true selects
            // the proxy; false or null selects the direct Baidu call. In every branch, the Boolean
            // in the Triple is true only together with SUCCESS.
            if (baiduNewsConfig == null) return Triple(NewsResult.CONFIG_ERROR, null, false)
            return if (baiduNewsConfig.redirect == true) {
                getListRedirect(
                    channel = channel,
                    channelType = channelType,
                    newsTab = newsTab,
                    city = city,
                    pageIndex = pageIndex,
                    newsCount = newsCount,
                    adCount = adCount,
                    isFirstTab = isFirstTab,
                    baiduNewsConfig = baiduNewsConfig
                )
            } else {
                getListDirect(
                    channel = channel,
                    channelType = channelType,
                    newsTab = newsTab,
                    city = city,
                    pageIndex = pageIndex,
                    newsCount = newsCount,
                    adCount = adCount,
                    isFirstTab = isFirstTab,
                    baiduNewsConfig = baiduNewsConfig
                )
            }
        }

        /**
         * 直接通过百度接口获取数据
         */
        private suspend fun getListDirect(
            channel: String?,
            channelType: TabBean.ChannelType?,
            newsTab: String?,
            city: String?,
            pageIndex: Int,
            newsCount: Int,
            adCount: Int,
            isFirstTab: Boolean,
            baiduNewsConfig: SdkConfig.BaiduNewsConfig?,
        ): Triple<NewsResult, Pair<List<NewsBean>, List<NewsBean>>?, Boolean> {
            AppLogger.d("getListDirect")
            // The return value is discarded; the call is made only for its side effect.
            DeviceInfoUtils.getOaid()
            // The parameter is nullable, so it is checked again here to smart-cast the later
            // accesses.
            if (baiduNewsConfig == null) return Triple(NewsResult.CONFIG_ERROR, null, false)
            var appSid = baiduNewsConfig.appSid
            var token = baiduNewsConfig.token
            var appId: String? = null
            // Example: if the config token is blank, a token is fetched. If the fetch also returns
            // an appid, that appid replaces appSid; otherwise the config's appSid is kept.
            if (token.isNullOrBlank()) {
                val (newToken, newAppId) = getBaiduToken()
                token = newToken
                appId = newAppId
                appSid = newAppId ?: appSid
            }
            // If no token could be obtained either way, the request is never sent.
            if (token.isNullOrBlank()) return Triple(NewsResult.TOKEN_ERROR, null, false)
            // This tests the original config token, so saving only happens when a token was
            // fetched during this call. If SdkAppInstance.sdkConfig is null, nothing is saved, and
            // the next call fetches a token again. postValue lets the update be published from a
            // background coroutine.
            if (baiduNewsConfig.token.isNullOrBlank()) {
                // 保存token和appsid
                SdkAppInstance.sdkConfig?.let {
                    SdkAppInstance.sdkConfig = it.copy(
                        baiduNewsConfig = baiduNewsConfig.copy(
                            appSid = appId ?: appSid,
                            token = token
                        )
                    )
                    SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)
                }
            }
            // A null channel type or any unlisted channel type falls back to NEWS.
            val baiduChannelType = when (channelType) {
                TabBean.ChannelType.NEWS -> BaiduRequest.ContentType.NEWS
                TabBean.ChannelType.VIDEO -> BaiduRequest.ContentType.VIDEO
                TabBean.ChannelType.SMALL_VIDEO -> BaiduRequest.ContentType.SMALL_VIDEO
                else -> BaiduRequest.ContentType.NEWS
            }
            // Custom channels send an empty channel id list. Any other channel must be a numeric
            // string, because Integer.parseInt throws NumberFormatException on null or non-numeric
            // text.
            val newsChannels = if (BAIDU_CUSTOM_CHANNELS.contains(channel)) {
                emptyList()
            } else {
                listOf(Integer.parseInt(channel))
            }
            // Only NEWS tabs ask for both news and video content, using the same channel list for
            // each; all other tabs pass null.
            val contentTypeInfos = if (channelType == TabBean.ChannelType.NEWS) {
                listOf(
                    BaiduRequest.ContentTypeInfo(BaiduRequest.ContentType.NEWS, newsChannels),
                    BaiduRequest.ContentTypeInfo(BaiduRequest.ContentType.VIDEO, newsChannels),
                )
            } else {
                null
            }
            val request = BaiduRequest.generateRequest(
                token,
                appSid,
                channel,
                newsChannels,
                baiduChannelType,
                contentTypeInfos,
                city,
                pageIndex,
                newsCount,
                adCount
            )
            // Serializes the request with the shared Moshi instance purely for the debug log.
            AppLogger.d("request:${SdkAppInstance.moshi.adapter(BaiduRequest::class.java).toJson(request)}")
            // Only an IOException is mapped to NETWORK_ERROR; any other exception propagates to
            // the caller.
            val baiduResponseResult = try {
                baiduService.getList(
                    request
                )
            } catch (e: IOException) {
                return Triple(NewsResult.NETWORK_ERROR, null, false)
            }
            // A non-2xx HTTP status gives NETWORK_ERROR. A 2xx status whose body code is not 200
            // falls through to SERVER_ERROR.
            if (baiduResponseResult.isSuccessful) {
                val baiduResponse = baiduResponseResult.body()
                if (baiduResponse != null && baiduResponse.baseResponse?.code == 200) {
                    // For the first tab, the converted items are cached in memory only when the
                    // list is non-empty. The raw response JSON and the appSid are persisted even
                    // when it is empty.
                    if (isFirstTab) {
                        if (!baiduResponse.items.isNullOrEmpty()) {
                            // 缓存首页数据
                            SdkAppInstance.firstNewsList = NewsResultBean(
                                BaiduResponse.toNewsBean(baiduResponse.items, channelType, newsTab, appSid),
                                null,
                                true,
                                true
                            )
                            // 记录appsid
                            SdkAppInstance.baiduNewsAppsId = appSid
                        }
                        val json = SdkAppInstance.moshi.adapter(BaiduResponse::class.java)
                            .toJson(baiduResponse)
                        SdkAppInstance.saveLastBaiduNewsLocal(json)
                        SdkAppInstance.saveLastBaiduNewsAppsId(appSid)
                    }
                    val baiduAds = baiduResponse.ads
                    // Ads and items are converted separately, with the same channel type, tab and
                    // appSid, and are returned as the pair (items, ads).
                    val newsBeanAds = BaiduResponse.toNewsBean(baiduAds, channelType, newsTab, appSid)
                    val newsBeanItems =
                        BaiduResponse.toNewsBean(baiduResponse.items, channelType, newsTab, appSid)
                    return Triple(
                        NewsResult.SUCCESS,
                        Pair(newsBeanItems, newsBeanAds),
                        true
                    )
                } else if (baiduResponse?.baseResponse?.code == 404) {
                    // 置空旧token
                    SdkAppInstance.sdkConfig?.let {
                        // Clears the stored token so that a config read later from SdkAppInstance
                        // has none, which makes getListDirect fetch a fresh one. The copy is built
                        // from the baiduNewsConfig argument, so its other fields overwrite the
                        // stored ones.
                        SdkAppInstance.sdkConfig = it.copy(
                            baiduNewsConfig = baiduNewsConfig.copy(token = null)
                        )
                        SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)
                    }
                }
                // A 404 still reports SERVER_ERROR for this call; only a later call benefits from
                // the cleared token.
                return Triple(NewsResult.SERVER_ERROR, null, false)
            } else {
                return Triple(NewsResult.NETWORK_ERROR, null, false)
            }
        }

        /**
         * 通过代理接口获取数据
         */
        private suspend fun getListRedirect(
            channel: String?,
            channelType: TabBean.ChannelType?,
            newsTab: String?,
            city: String?,
            pageIndex: Int,
            newsCount: Int,
            adCount: Int,
            isFirstTab: Boolean,
            baiduNewsConfig: SdkConfig.BaiduNewsConfig?,
        ): Triple<NewsResult, Pair<List<NewsBean>, List<NewsBean>>?, Boolean> {
            // The proxy path handles no token: appSid comes only from the config, and it skips the
            // in-memory first-tab cache that the direct path fills.
            if (baiduNewsConfig == null) return Triple(NewsResult.CONFIG_ERROR, null, false)
            val appSid = baiduNewsConfig.appSid
            DeviceInfoUtils.getOaid()
            val baiduChannelType = when (channelType) {
                TabBean.ChannelType.NEWS -> BaiduRequest.ContentType.NEWS
                TabBean.ChannelType.VIDEO -> BaiduRequest.ContentType.VIDEO
                TabBean.ChannelType.SMALL_VIDEO -> BaiduRequest.ContentType.SMALL_VIDEO
                else -> BaiduRequest.ContentType.NEWS
            }
            // Passes the channel string unparsed and the content type's value, so custom channels
            // need no special case here.
            val request = OblevelBaiduRequest.generateRequest(
                channel,
                baiduChannelType.value,
                city,
                pageIndex,
                newsCount,
                adCount,
                null
            )
            AppLogger.d("request:$request")
            val baiduResponseResult = try {
                oblevelService.getBaiduNews(request)
            } catch (e: IOException) {
                return Triple(NewsResult.NETWORK_ERROR, null, false)
            }
            if (baiduResponseResult.isSuccessful) {
                val baiduResponse = baiduResponseResult.body()
                val baiduData = baiduResponse?.newsData
                // Success requires both the proxy envelope code 0 and the inner Baidu code 200;
                // every other combination of a 2xx response is SERVER_ERROR.
                if (baiduResponse != null && baiduResponse.code == 0 && baiduData != null && baiduData.baseResponse?.code == 200) {
                    // Only the raw JSON and the appSid are persisted; firstNewsList and
                    // baiduNewsAppsId are not updated on this path.
                    if (isFirstTab) {
                        val json = SdkAppInstance.moshi.adapter(BaiduResponse::class.java)
                            .toJson(baiduData)
                        SdkAppInstance.saveLastBaiduNewsLocal(json)
                        SdkAppInstance.saveLastBaiduNewsAppsId(appSid)
                    }
                    val baiduAds = baiduData.ads
                    val newsBeanAds = BaiduResponse.toNewsBean(baiduAds, channelType, newsTab, appSid)
                    val newsBeanItems =
                        BaiduResponse.toNewsBean(baiduData.items, channelType, newsTab, appSid)
                    return Triple(
                        NewsResult.SUCCESS,
                        Pair(newsBeanItems, newsBeanAds),
                        true
                    )
                } else {
                    return Triple(NewsResult.SERVER_ERROR, null, false)
                }
            } else {
                return Triple(NewsResult.NETWORK_ERROR, null, false)
            }
        }

        /**
         * Asks OblevelDataSource for a "baidu" token. A null response yields two nulls, which
         * getListDirect then turns into TOKEN_ERROR.
         */
        private suspend fun getBaiduToken(): Pair<String?, String?> {
            val response = OblevelDataSource.getNewsToken("baidu")
            return if (response != null) {
                Pair(response.token, response.appid)
            } else {
                Pair(null, null)
            }
        }
    }
}

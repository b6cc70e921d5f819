/*
 * Loads a page of news feed entries from one of two remote endpoints and turns them into NewsBean
 * lists. fetchNews reads the shared config from the app view model and picks fetchNewsDirect or
 * fetchNewsRedirect by its redirect flag. The direct path first makes sure it has a token, asking
 * fetchToken when the config has none and writing the result back into the shared config. Both
 * paths return a Triple of a result code, an items-then-ads pair on success, and a flag that is
 * true only on success. The two service interfaces are created lazily once and shared by every
 * call.
 */
package com.oblevel.sdk.news.data

import com.oblevel.sdk.news.data.api.BaiduNewsApi
import com.oblevel.sdk.news.data.api.RedirectNewsApi
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.baidu.BaiduRequest
import com.oblevel.sdk.news.data.model.baidu.BaiduResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelBaiduRequest
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.RequestResultCode
import com.oblevel.sdk.news.utils.SdkGlobals
import news.log.NewsLog
import q.d0
import java.io.IOException

class NewsRepository {
    /**
     * All loading lives in the companion, so callers use NewsRepository.fetchNews without creating
     * an instance.
     */
    companion object RemoteLoader {

        /**
         * Built on first access and then reused; SYNCHRONIZED mode runs the initializer on one
         * thread only, so concurrent first calls get the same instance.
         */
        private val baiduApi: BaiduNewsApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            d0.b()
                .b("https://cpu-openapi.baidu.com/")
                .d(SdkGlobals.getHttpClient())
                .a(SdkGlobals.getRetrofit())
                .c().b(BaiduNewsApi::class.java)
        }

        /**
         * Same lazy, single-instance setup as baiduApi, pointed at the redirect base URL.
         */
        private val redirectApi: RedirectNewsApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            d0.b()
                .b("https://api.feedsource.example:7820/api/")
                .d(SdkGlobals.getHttpClient())
                .a(SdkGlobals.getRetrofit())
                .c().b(RedirectNewsApi::class.java)
        }

        /**
         * A missing config or missing news config returns CONFIG_ERROR before any request is made;
         * a null redirect flag counts as false and selects the direct path.
         */
        suspend fun fetchNews(
            channelId:String,
            channelType: TabBean.ChannelType,
            tag:String,
            nextPageUrl: String?,
            loadCount: Int,
            pageNo: Int,
            pageSize: Int
        ): Triple<RequestResultCode, Pair<List<NewsBean>,List<NewsBean>>?,Boolean> {
            val config =
                SdkGlobals.getAppViewModel().configLiveData.value?.baiduNewsConfig
                    ?: return Triple(RequestResultCode.CONFIG_ERROR, null,false)
            return if ((config.redirect == true)) {
                fetchNewsRedirect(channelId,channelType,tag,nextPageUrl,loadCount,pageNo,pageSize)
            } else {
                fetchNewsDirect(channelId,channelType,tag,nextPageUrl, loadCount,pageNo,pageSize)
            }
        }

        suspend fun fetchNewsDirect(
            channelId:String,
            channelType: TabBean.ChannelType,
            tag:String,
            nextPageUrl: String?,
            loadCount: Int,
            pageNo: Int,
            pageSize: Int,
        ): Triple<RequestResultCode, Pair<List<NewsBean>,List<NewsBean>>?,Boolean> {
            NewsLog.logInfo("getListDirect")
            DeviceInfoUtils.getOaid()
            val config =
                SdkGlobals.getAppViewModel().configLiveData.value?.baiduNewsConfig
                    ?: return Triple(RequestResultCode.CONFIG_ERROR, null,false)
            val appsid: String = config.appSid
            var token: String? = config.token
            var loadAppid: String? = null
            // A blank token in the stored config triggers a token fetch; if that still yields a
            // null or blank token, the call ends with TOKEN_ERROR.
            if (token.isNullOrBlank()) {
                val (loadToken, tokenAppid) = fetchToken()
                token = loadToken
                loadAppid = tokenAppid
            }
            if (token.isNullOrBlank())
                return Triple(RequestResultCode.TOKEN_ERROR, null,false)
            // The fetched token is written back only when the stored one was blank, together with
            // the fetched app id or, if none came back, the stored appSid. postValue updates the
            // LiveData asynchronously, so a call made right after may still read the old config
            // and fetch a token again.
            if (config.token.isNullOrBlank()) {
                SdkGlobals.getAppViewModel().configLiveData.value?.let {
                    SdkGlobals.getAppViewModel().configLiveData.postValue(
                        it.copy(baiduNewsConfig = config.copy(appSid = loadAppid ?: appsid, token = token))
                    )
                }
            }
            // Channel types other than News, Video and ShortVideo fall back to NEWS.
            val contType = when(channelType){
                TabBean.ChannelType.News -> BaiduRequest.ContentType.NEWS
                TabBean.ChannelType.Video -> BaiduRequest.ContentType.VIDEO
                TabBean.ChannelType.ShortVideo -> BaiduRequest.ContentType.SMALL_VIDEO
                else -> BaiduRequest.ContentType.NEWS
            }
            val request = BaiduRequest.generateRequest(
                token,
                appsid,
                channelId,
                contType,
                nextPageUrl,
                loadCount,
                pageNo,
                pageSize,
            )
            NewsLog.logInfo("request:${SdkGlobals.getGson().h(request)}")
            // Only IOException maps to NETWORK_ERROR here; any other exception propagates to the
            // caller.
            val response = try {
                baiduApi.fetchBaiduNews(request)
            } catch (e: IOException) {
                return Triple(RequestResultCode.NETWORK_ERROR, null,false)
            }
            // A body whose base code is 200 gives SUCCESS with items first and ads second; a null
            // body or any other code gives SERVER_ERROR, and when response.a() is false the result
            // is NETWORK_ERROR.
            return if (response.a()) {
                response.b?.let {
                    if (it.baseResponse?.code == 200) {
                        val ads = BaiduResponse.toNewsBean(it.ads,channelType,tag,appsid)
                        val items = BaiduResponse.toNewsBean(it.items,channelType,tag,appsid)
                        Triple(RequestResultCode.SUCCESS, items to ads,true)
                    } else if (it.baseResponse?.code == 404) {
                        // 404: drop the stored token so it is fetched again
                        SdkGlobals.getAppViewModel().configLiveData.value?.let { sdkConfig ->
                            SdkGlobals.getAppViewModel().configLiveData.postValue(
                                sdkConfig.copy(baiduNewsConfig = config.copy(token = null))
                            )
                        }
                        Triple(RequestResultCode.SERVER_ERROR, null,false)
                    } else {
                        //server error
                        Triple(RequestResultCode.SERVER_ERROR, null,false)
                    }
                } ?: Triple(RequestResultCode.SERVER_ERROR, null,false)
            } else {
                Triple(RequestResultCode.NETWORK_ERROR, null,false)
            }
        }

        /**
         * Unlike the direct path this needs no token. The request carries the content type's value
         * rather than the enum, and appSid is used only to tag the converted beans.
         */
        suspend fun fetchNewsRedirect(
            channelId:String,
            channelType: TabBean.ChannelType,
            tag:String,
            nextPageUrl: String?,
            loadCount: Int,
            pageNo: Int,
            pageSize: Int,
        ): Triple<RequestResultCode, Pair<List<NewsBean>,List<NewsBean>>?,Boolean> {
            NewsLog.logInfo("getListRedirect")
            val config =
                SdkGlobals.getAppViewModel().configLiveData.value?.baiduNewsConfig
                    ?: return Triple(RequestResultCode.CONFIG_ERROR, null,false)
            val appsid: String = config.appSid
            DeviceInfoUtils.getOaid()
            val contType = when(channelType){
                TabBean.ChannelType.News -> BaiduRequest.ContentType.NEWS
                TabBean.ChannelType.Video -> BaiduRequest.ContentType.VIDEO
                TabBean.ChannelType.ShortVideo -> BaiduRequest.ContentType.SMALL_VIDEO
                else -> BaiduRequest.ContentType.NEWS
            }.value
            val request = OblevelBaiduRequest.generateRequest(
                channelId,
                contType,
                nextPageUrl,
                loadCount,
                pageNo,
                pageSize,
                null,
            )
            NewsLog.logInfo("request:${SdkGlobals.getGson().h(request)}")
            val response = try {
                redirectApi.postBaiduNews(request)
            } catch (e: IOException) {
                return Triple(RequestResultCode.NETWORK_ERROR, null,false)
            }
            return if (response.a()) {
                response.b?.let {
                    // Success needs both a wrapper code of 0 and a nested base code of 200;
                    // anything else is SERVER_ERROR, and this path never clears the stored token.
                    if ((it.code == 0 && it.newsData?.baseResponse?.code == 200)) {
                        val ads = BaiduResponse.toNewsBean(it.newsData.ads,channelType,tag,appsid)
                        val items = BaiduResponse.toNewsBean(it.newsData.items,channelType,tag,appsid)
                        Triple(RequestResultCode.SUCCESS, items to ads,true)
                    } else {
                        //server error
                        Triple(RequestResultCode.SERVER_ERROR, null,false)
                    }
                } ?: Triple(RequestResultCode.SERVER_ERROR, null,false)
            } else {
                Triple(RequestResultCode.NETWORK_ERROR, null,false)
            }
        }

        /**
         * Returns the token first and the app id second; a null reply gives (null, null), which
         * fetchNewsDirect turns into TOKEN_ERROR.
         */
        suspend fun fetchToken(): Pair<String?, String?> {
            return NewsRepository3.remoteApi.fetchNewsToken("baidu")?.let {
                val appsid = it.appid
                val token = it.token
                token to appsid
            } ?: (null to null)
        }
    }
}

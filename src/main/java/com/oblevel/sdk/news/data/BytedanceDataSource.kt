/*
 * Fetches Toutiao news feed pages and sends user-behaviour reports, all through the companion
 * object named reporter. getList first calls signedParams for a nonce, timestamp and access token,
 * adds the category and optional city, then maps the response into BytedanceNewsBean items tagged
 * with the channel type and tab. Each report method wraps a helper from the model package and
 * turns any thrown error into a null result. Both Retrofit services are lazy, and getApi hands out
 * the one built on the three-second client.
 */
package com.oblevel.sdk.news.data

import com.oblevel.sdk.news.data.api.BytedanceService
import com.oblevel.sdk.news.data.bean.BytedanceNewsBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.bytedance.ACTION
import com.oblevel.sdk.news.data.model.bytedance.BaseResponse
import com.oblevel.sdk.news.data.model.bytedance.BytedanceDislikeRequest
import com.oblevel.sdk.news.data.model.bytedance.BytedanceAccessTokenRequest
import com.oblevel.sdk.news.data.model.bytedance.buildSignature
import com.oblevel.sdk.news.data.model.bytedance.BytedanceShowReportRequest
import com.oblevel.sdk.news.data.model.bytedance.doReport
import com.oblevel.sdk.news.data.model.bytedance.doShowReport
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.NewsResult
import com.oblevel.sdk.news.utils.RandomHelper
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.UUIDUtils
import news.log.NewsLog
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.IOException

/**
 * Holds no instance state; callers use the companion members directly, for example
 * BytedanceDataSource.getList.
 */
internal class BytedanceDataSource {

    companion object reporter {
        /**
         * Lazy, so Retrofit setup and the system property lookup happen on first access rather
         * than at class load.
         */
        private val defaultApi by lazy { createApi(SdkAppInstance.oneSecondOkHttpClient) }

        private val altApi by lazy { createApi(SdkAppInstance.threeSecondOkHttpClient) }

        /**
         * The Toutiao API; the system property oblevel.news.toutiaoUrl points it elsewhere.
         */
        private fun createApi(client: OkHttpClient): BytedanceService = Retrofit.Builder()
            .baseUrl(System.getProperty("oblevel.news.toutiaoUrl") ?: BytedanceService.URL)
            .client(client)
            .addConverterFactory(SdkAppInstance.moshiConverterFactory)
            .build()
            .create(BytedanceService::class.java)

        /**
         * getList and the service property both resolve through here, so the client used for feed
         * fetching depends only on what this returns.
         */
        fun getApi(): BytedanceService {
            return altApi
        }

        /**
         * Computed on every read, so it always follows getApi.
         */
        val service: BytedanceService
            get() = getApi()

        /**
         * The signed parameters every call carries (SHA-1 of nonce, key and timestamp, with the
         * partner and this device's access token); null without a toutiao config or token.
         */
        suspend fun signedParams(): Map<String, String>? {
            // No toutiao config means no request can be signed, and getList reports this as
            // TOKEN_ERROR.
            val config = SdkAppInstance.sdkConfig?.bytedanceNewsConfig ?: return null
            // A non-blank configured token wins; otherwise one is requested for this device's
            // UUID, and a null from that request also makes the result null.
            val accessToken = config.accessToken?.takeIf { it.isNotBlank() }
                ?: BytedanceAccessTokenRequest.getAccessToken(UUIDUtils.getUUID()) ?: return null
            // Unix seconds, so 1700000000123 ms becomes 1700000000.
            val timestamp = System.currentTimeMillis() / 1000
            // A fresh nonce per call, sent as the decimal string of the random int.
            val nonce = RandomHelper.INSTANCE.nextRandomInt().toString()
            return mapOf(
                "signature" to buildSignature(timestamp, nonce, config.securityKey),
                "timestamp" to timestamp.toString(),
                "nonce" to nonce,
                "partner" to config.partner,
                "access_token" to accessToken
            )
        }

        suspend fun reportClick(category: String, groupId: Long): BaseResponse? {
            NewsLog.logInfo("doClickReport")
            // event_time is in Unix seconds like the signing timestamp; any Throwable while
            // building or sending is swallowed, so null does not say which step failed.
            return try {
                doReport(ACTION.CLICK, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString()
                ))
            } catch (e: Throwable) {
                null
            }
        }

        suspend fun reportShow(category: String, groupId: Long): BaseResponse? {
            NewsLog.logInfo("doShowReport")
            return try {
                // The show report takes a batch of entries, but here it always holds one: this
                // group id with the current time in seconds.
                val req = BytedanceShowReportRequest.generateRequest(category, listOf(
                    BytedanceShowReportRequest.Param(groupId, (System.currentTimeMillis() / 1000L))
                ))
                doShowReport(req)
            } catch (e: Throwable) {
                null
            }
        }

        suspend fun reportRead(category: String, groupId: Long, percent: Long): BaseResponse? {
            NewsLog.logInfo("doReadReport")
            return try {
                // Same fields as the click report plus percent, sent as a decimal string exactly
                // as the caller passed it.
                doReport(ACTION.READ, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString(),
                    "percent" to percent.toString()
                ))
            } catch (e: Throwable) {
                null
            }
        }

        suspend fun reportStay(category: String, groupId: Long, stayTime: Long): BaseResponse? {
            NewsLog.logInfo("doStayReport")
            return try {
                // stayTime is sent unconverted, so its unit is whatever the caller uses.
                doReport(ACTION.STAY, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString(),
                    "stay_time" to stayTime.toString()
                ))
            } catch (e: Throwable) {
                null
            }
        }

        suspend fun reportShare(category: String, groupId: Long, platform: String): BaseResponse? {
            NewsLog.logInfo("doShareReport")
            return try {
                // platform is passed through as given; the other fields match the click report.
                doReport(ACTION.SHARE, mapOf(
                    "category" to category,
                    "group_id" to groupId.toString(),
                    "event_time" to (System.currentTimeMillis() / 1000L).toString(),
                    "platform" to platform
                ))
            } catch (e: Throwable) {
                null
            }
        }

        suspend fun reportDislike(
            category: String,
            type: Int,
            groupId: Long,
            adId: Long,
            reasons: List<String>,
            filterId: Long,
            extra: Long?,
            filters: Map<String, Boolean>?,
        ): BaseResponse? {
            NewsLog.logInfo("doDislikeReport")
            return try {
                // Arguments are positional, so their order must match the Action constructor.
                val action = BytedanceDislikeRequest.Action(
                    category,
                    type,
                    groupId,
                    adId,
                    reasons,
                    filterId,
                    extra,
                    filters,
                )
                BytedanceDislikeRequest.doDislikeReport(action)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Returns status, items and a has-more flag; items are non-null only on SUCCESS, and the
         * flag is false on every failure.
         */
        suspend fun getList(
            category: String,
            channelType: TabBean.ChannelType,
            newsTab: String,
            city: String?
        ): Triple<NewsResult, List<NewsBean>?, Boolean> {
            NewsLog.logInfo("getList")
            // Called for its side effect only; the returned value is discarded.
            DeviceInfoUtils.getOaid()
            val params = signedParams() ?: return Triple(NewsResult.TOKEN_ERROR, null, false)
            // Copies the immutable signed map into a mutable one; when city is null the key is
            // left out rather than sent empty.
            val request = HashMap<String, Any>(params).apply {
                put("category", category)
                city?.let { put("city", it) }
            }
            // Only IOException becomes NETWORK_ERROR; any other exception from the call propagates
            // to the caller.
            val response = try {
                getApi().getList(request)
            } catch (e: IOException) {
                return Triple(NewsResult.NETWORK_ERROR, null, false)
            }
            val body = response.body()
            // A non-2xx status and a missing body are both reported as network errors.
            if (!response.isSuccessful || body == null) return Triple(NewsResult.NETWORK_ERROR, null, false)
            // A non-zero ret, for example 1, means the server rejected the request even though
            // HTTP succeeded.
            if (body.ret != 0) return Triple(NewsResult.SERVER_ERROR, null, false)
            // Null data becomes an empty list, so a successful page with no items still returns a
            // non-null list.
            return Triple(NewsResult.SUCCESS, body.data.orEmpty().map { BytedanceNewsBean(it, channelType, newsTab) }, body.has_more)
        }
    }

}

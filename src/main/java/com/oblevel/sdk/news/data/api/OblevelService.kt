/*
 * Declares Retrofit calls to the SDK's own backend. Because the base URL ends in api/, each
 * relative path such as baidunews is appended under it. The calls fetch news, news and ad tokens
 * and list configuration, and report news and ad actions. Each one POSTs a request object as the
 * body.
 */
package com.oblevel.sdk.news.data.api

import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelBaiduRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsActionRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsConfigResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsListConfigRequest
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsTokenResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelResponse
import com.oblevel.sdk.news.data.model.oblevel.OblevelTokenRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface OblevelService {
    @POST("baidunews")
    suspend fun getBaiduNews(@Body request: OblevelBaiduRequest): Response<OblevelNewsResponse>

    /**
     * getNewsToken and getAdToken take the same OblevelTokenRequest but return different response
     * types.
     */
    @POST("newstoken")
    suspend fun getNewsToken(@Body request: OblevelTokenRequest): Response<OblevelNewsTokenResponse>

    @POST("newslistconfig")
    suspend fun getNewsConfig(@Body request: OblevelNewsListConfigRequest): Response<OblevelNewsConfigResponse>

    @POST("advertoken")
    suspend fun getAdToken(@Body request: OblevelTokenRequest): Response<OblevelResponse>

    /**
     * Both report calls return the plain OblevelResponse rather than a typed payload.
     */
    @POST("newsaction")
    suspend fun reportNewsAction(@Body request: OblevelNewsActionRequest): Response<OblevelResponse>

    @POST("adveraction")
    suspend fun reportAdverAction(@Body request: OblevelAdActionRequest): Response<OblevelResponse>

    companion object {
        const val URL = "https://ifapi.newsfeed.example:7820/api/"
    }
}

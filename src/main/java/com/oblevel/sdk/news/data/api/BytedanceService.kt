/*
 * Declares Retrofit calls for a second feed service: getting an access token, fetching the stream,
 * resolving a video URL and logging user actions. Form-encoded calls send their maps as fields.
 * The GET call and the JSON calls send maps as query parameters, and the JSON report calls also
 * put a typed payload in the body. Every call returns the raw Retrofit Response.
 */
package com.oblevel.sdk.news.data.api

import com.oblevel.sdk.news.data.model.bytedance.BaseResponse
import com.oblevel.sdk.news.data.model.bytedance.BytedanceAccessTokenResponse
import com.oblevel.sdk.news.data.model.bytedance.BytedanceDislikeRequest
import com.oblevel.sdk.news.data.model.bytedance.BytedanceResponse
import com.oblevel.sdk.news.data.model.bytedance.BytedanceShowReportRequest
import com.oblevel.sdk.news.data.model.bytedance.BytedanceVideoResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface BytedanceService {

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("access_token/register/wap/v4/")
    suspend fun getAccessToken(@FieldMap request: HashMap<String, Any>): Response<BytedanceAccessTokenResponse>

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("data/stream/v3/")
    suspend fun getList(@FieldMap request: HashMap<String, Any>): Response<BytedanceResponse>

    @GET("data/video/url/v1/")
    suspend fun getVideoUrl(@QueryMap request: Map<String, String>): Response<BytedanceVideoResponse>

    /**
     * The action argument fills the {action} path segment, so this one method serves every
     * user/action/log/<action>/v1/ endpoint.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("user/action/log/{action}/v1/")
    suspend fun doReport(@Path("action") action: String, @FieldMap request: Map<String, String>): Response<BaseResponse>
    
    @Headers("Content-Type: application/json")
    @POST("user/action/log/show/v1/")
    suspend fun doShowReport(@QueryMap queryMap: Map<String, String>, @Body request: BytedanceShowReportRequest): Response<BaseResponse>

    @Headers("Content-Type: application/json")
    @POST("user/action/batch/v1/")
    suspend fun doDislikeReport(@QueryMap queryMap: Map<String, String>, @Body request: BytedanceDislikeRequest): Response<BaseResponse>

    companion object {
        const val URL = "https://open.snssdk.com/"
    }
}

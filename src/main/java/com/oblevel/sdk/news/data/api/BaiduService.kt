/*
 * Declares Retrofit suspend endpoints for a content service. Both POST a BaiduRequest as the body
 * and return the raw Retrofit Response, so callers can check the status before reading the body.
 */
package com.oblevel.sdk.news.data.api

import com.oblevel.sdk.news.data.model.baidu.BaiduRequest
import com.oblevel.sdk.news.data.model.baidu.BaiduResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface BaiduService {
    @Headers("Content-Type:application/json")
    @POST("api/v2/data/list")
    suspend fun getList(@Body baiduRequest: BaiduRequest): Response<BaiduResponse>

    @POST("api/v2/data/related")
    suspend fun search(@Body baiduRequest: BaiduRequest): Response<BaiduResponse>

    companion object {
        const val URL = "https://cpu-openapi.baidu.com/"
    }
}

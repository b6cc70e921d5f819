package com.oblevel.topic.data.api

import androidx.annotation.Keep
import com.oblevel.topic.data.model.UpdateResponse
import com.oblevel.topic.data.model.OblevelTopicRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface OblevelTopicService {

    /**
     * Non-2xx replies come back as a Response value rather than an exception.
     */
    @POST("renew")
    suspend fun getUpdateInfo(@Body request: OblevelTopicRequest): Response<UpdateResponse>

    companion object {
        // Retrofit requires this trailing slash, and relative paths like "renew" resolve to
        // .../api/renew.
        val baseUrl: String = "https://api.service.example:7680/api/"
    }
}

/*
 * Declares the captcha backend's calls as Retrofit suspend functions and builds them in create.
 * Both challenge kinds post to the same get path; only the declared response type decides whether
 * the data is parsed as a block puzzle or as a word captcha.
 */
package com.oblevel.sdk.captcha.network

import captcha.sdk.network.config.CaptchaConfig
import com.oblevel.sdk.captcha.model.CaptchaCheckData
import com.oblevel.sdk.captcha.model.CaptchaCheckRequest
import com.oblevel.sdk.captcha.model.CaptchaGetData
import com.oblevel.sdk.captcha.model.CaptchaGetRequest
import com.oblevel.sdk.captcha.model.CaptchaResponse
import com.oblevel.sdk.captcha.model.WordCaptchaGetData
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The captcha backend (AJ-Captcha protocol): get a challenge, check an answer. */
interface CaptchaService {
    @POST("get")
    suspend fun getBlockPuzzle(@Body body: CaptchaGetRequest): CaptchaResponse<CaptchaGetData>

    @POST("get")
    suspend fun getWordCaptcha(@Body body: CaptchaGetRequest): CaptchaResponse<WordCaptchaGetData>

    @POST("check")
    suspend fun check(@Body body: CaptchaCheckRequest): CaptchaResponse<CaptchaCheckData>

    /**
     * Each create call builds a new Retrofit instance; Retrofit rejects a base URL whose path does
     * not end in "/", which the relative get and check paths need.
     */
    companion object {
        /** Built with what CaptchaUtil.init was given (plain ones if it never ran). */
        fun create(): CaptchaService = Retrofit.Builder()
            .baseUrl(CaptchaConfig.baseUrl)
            .client(CaptchaConfig.okHttpClient ?: OkHttpClient())
            .addConverterFactory(CaptchaConfig.gsonConverterFactory ?: GsonConverterFactory.create())
            .build()
            .create(CaptchaService::class.java)
    }
}

package com.oblevel.sdk.news.data.api;

import com.oblevel.sdk.news.data.model.bytedance.BaseResponse;
import com.oblevel.sdk.news.data.model.bytedance.BytedanceAccessTokenResponse;
import com.oblevel.sdk.news.data.model.bytedance.BytedanceDislikeRequest;
import com.oblevel.sdk.news.data.model.bytedance.BytedanceResponse;
import com.oblevel.sdk.news.data.model.bytedance.BytedanceShowReportRequest;
import com.oblevel.sdk.news.data.model.bytedance.BytedanceVideoResponse;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q.c0;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit service interface for Bytedance News API
 */
public interface BytedanceApi {

    /**
     * Register access token
     */
    @FormUrlEncoded
    @POST("access_token/register/wap/v4/")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @Nullable
    Object registerAccessToken(@FieldMap @NotNull HashMap<String, Object> params,
            @NotNull Continuation<c0<BytedanceAccessTokenResponse>> continuation);

    /**
     * Fetch news stream
     */
    @FormUrlEncoded
    @POST("data/stream/v3/")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @Nullable
    Object fetchStream(@FieldMap @NotNull HashMap<String, Object> params,
            @NotNull Continuation<c0<BytedanceResponse>> continuation);

    /**
     * Fetch video URL
     */
    @GET("data/video/url/v1/")
    @Nullable
    Object fetchVideoUrl(@QueryMap @NotNull Map<String, String> params,
            @NotNull Continuation<c0<BytedanceVideoResponse>> continuation);

    /**
     * Log user action
     */
    @FormUrlEncoded
    @POST("user/action/log/{action}/v1/")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @Nullable
    Object logUserAction(@Path("action") @NotNull String action, @FieldMap @NotNull Map<String, String> params,
            @NotNull Continuation<c0<BaseResponse>> continuation);

    /**
     * Report user dislike
     */
    @POST("user/action/batch/v1/")
    @Headers("Content-Type: application/json")
    @Nullable
    Object reportDislike(@QueryMap @NotNull Map<String, String> params, @Body @NotNull BytedanceDislikeRequest payload,
            @NotNull Continuation<? super c0<BaseResponse>> continuation);

    /**
     * Report user show
     */
    @POST("user/action/log/show/v1/")
    @Headers("Content-Type: application/json")
    @Nullable
    Object reportShow(@QueryMap @NotNull Map<String, String> params, @Body @NotNull BytedanceShowReportRequest payload,
            @NotNull Continuation<? super c0<BaseResponse>> continuation);
}

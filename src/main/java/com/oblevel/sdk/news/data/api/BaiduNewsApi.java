package com.oblevel.sdk.news.data.api;

import com.oblevel.sdk.news.data.model.baidu.BaiduRequest;
import com.oblevel.sdk.news.data.model.baidu.BaiduResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q.c0;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service interface for Baidu News API
 */
public interface BaiduNewsApi {

    /**
     * Fetch news from Baidu News API
     */
    @POST("api/v2/data/list")
    @Headers("Content-Type:application/json")
    @Nullable
    Object fetchBaiduNews(@Body @NotNull BaiduRequest request,
            @NotNull Continuation<? super c0<BaiduResponse>> continuation);
}

package com.oblevel.sdk.news.data.api;

import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest;
import com.oblevel.sdk.news.data.model.oblevel.OblevelBaiduRequest;
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsActionRequest;
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsConfigResponse;
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsListConfigRequest;
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsResponse;
import com.oblevel.sdk.news.data.model.oblevel.OblevelNewsTokenResponse;
import com.oblevel.sdk.news.data.model.oblevel.OblevelResponse;
import com.oblevel.sdk.news.data.model.oblevel.OblevelTokenRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q.c0;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service interface for Oblevel News API
 */
public interface OblevelApi {

    /**
     * Fetch news token
     */
    @POST("newstoken")
    @Nullable
    Object postNewsToken(@Body @NotNull OblevelTokenRequest request,
            @NotNull Continuation<? super c0<OblevelNewsTokenResponse>> continuation);

    /**
     * Fetch news list config
     */
    @POST("newslistconfig")
    @Nullable
    Object postNewsListConfig(@Body @NotNull OblevelNewsListConfigRequest request,
            @NotNull Continuation<? super c0<OblevelNewsConfigResponse>> continuation);

    /**
     * Fetch Baidu news through Oblevel API
     */
    @POST("baidunews")
    @Nullable
    Object postBaiduNews(@Body @NotNull OblevelBaiduRequest request,
            @NotNull Continuation<? super c0<OblevelNewsResponse>> continuation);

    /**
     * Post news action
     */
    @POST("newsaction")
    @Nullable
    Object postNewsAction(@Body @NotNull OblevelNewsActionRequest request,
            @NotNull Continuation<? super c0<OblevelResponse>> continuation);

    /**
     * Post ad action
     */
    @POST("adveraction")
    @Nullable
    Object postAdAction(@Body @NotNull OblevelAdActionRequest request,
            @NotNull Continuation<? super c0<OblevelResponse>> continuation);
}

/*
 * Forwards one ad request for a tab, page, channel type and query to
 * NativeAdRepository.loader.getAds and hands back its result untyped.
 */
package com.oblevel.sdk.news.ui

import android.app.Activity
import com.oblevel.sdk.news.data.NativeAdRepository
import com.oblevel.sdk.news.data.bean.TabBean

/**
 * 封装 NativeAdRepository 的一次挂起调用。
 */
internal class ChannelFetchLoader(
    private val activity: Activity,
    private val tabId: String,
    private val page: Int,
    private val channelType: TabBean.ChannelType,
    private val query: String
) {

    /**
     * Returns whatever getAds yields, which may be null.
     */
    suspend fun load(): Any? {
        return NativeAdRepository.loader.getAds(
            activity,
            tabId,
            page,
            channelType,
            query
        )
    }
}

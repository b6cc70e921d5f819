/*
 * Fetches news feeds and ad lists from several data sources on the IO dispatcher and reshapes
 * their results for callers. Each news method destructures a (resultCode, list, isAd) triple from
 * its data source. It returns a NewsResultBean only when the code is NewsResult.SUCCESS and the
 * list is present, and null otherwise. The ad methods return the data source's list unchanged. The
 * Baidu cache path instead parses the last stored Baidu response JSON from SdkAppInstance and
 * converts its items, so it makes no data source call.
 */
package com.oblevel.sdk.news.utils

import android.app.Activity
import com.oblevel.sdk.news.data.FenvezoDataSource
import com.oblevel.sdk.news.data.BaiduCpuDataSource
import com.oblevel.sdk.news.data.BaiduDataSource
import com.oblevel.sdk.news.data.BytedanceAdDataSource
import com.oblevel.sdk.news.data.BytedanceDataSource
import com.oblevel.sdk.news.data.GromoreDataSource
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.NewsResultBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.baidu.BaiduResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * @description 新闻源工具类
 */
object NewsSourceUtils {

    /**
     * 获取上次成功获取的新闻，由 [BaiduResponse.items] 转换而来
     */
    private fun getLastNewsLocalOrNull(tabBean: TabBean): List<BaseBean>? {
        // Both the stored JSON and its apps id must exist. If either is missing, no parsing is
        // attempted and the result is null.
        val lastNewsLocal = SdkAppInstance.getLastBaiduNewsLocal() ?: return null
        val lastNewsAppsId = SdkAppInstance.lastBaiduNewsAppsId ?: return null
        return try {
            // Parsing failures, such as malformed JSON, are caught below and logged, and become a
            // null result rather than an exception.
            val adapter = SdkAppInstance.moshi.adapter(BaiduResponse::class.java)
            val lastNewsResponse = adapter.fromJson(lastNewsLocal)
            // A response with null or empty items yields null, so callers never receive an empty
            // cached list from this helper.
            if (lastNewsResponse?.items.isNullOrEmpty().not()) {
                BaiduResponse.toNewsBean(lastNewsResponse!!.items!!,
                    tabBean.channelType,
                    tabBean.title,
                    lastNewsAppsId)
            } else null
        } catch (e: Exception) {
            AppLogger.d("getLastNewsLocal:$e")
            null
        }
    }

    // region 百度CPU资讯接口
    suspend fun getBaiduCpuListOrNull(
        activity: Activity,
        channel: String = "1022",
        channelType: TabBean.ChannelType,
        newsTab: String,
        city: String? = null,
        pageIndex: Int,
        count: Int,
    ): NewsResultBean? = withContext(Dispatchers.IO) {
        // newsBeanList is a pair. Its first element becomes the news list and its second is passed
        // as the second constructor argument.
        val (resultCode, newsBeanList, isAd) =
            BaiduCpuDataSource.getList(activity,
                channel,
                channelType,
                newsTab,
                city,
                pageIndex,
                count)
        // Any non-success code or a null pair gives null, whatever isAd holds.
        if (resultCode == NewsResult.SUCCESS && newsBeanList != null) {
            NewsResultBean(newsBeanList.first,
                newsBeanList.second,
                isAd,
                false)
        } else null
    }
    // endregion 百度CPU资讯接口

    /**
     * 获取缓存数据
     * @see [getBaiduNewsListOrNull]
     */
    suspend fun getBaiduNewsCacheListOrNull(
        tabBean: TabBean
    ): NewsResultBean? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because it deserializes stored JSON.
        val cacheData = getLastNewsLocalOrNull(tabBean)
        if (cacheData.isNullOrEmpty().not()) {
            // Cached results pass true as both the third and fourth arguments, whereas every live
            // news method passes the data source's isAd and false.
            NewsResultBean(cacheData!!, null, true, true)
        } else null
    }

    /**
     * 百度新闻接口
     */
    suspend fun getBaiduNewsListOrNull(
        channel: String = "0000",
        channelType: TabBean.ChannelType,
        newsTab: String,
        city: String? = null,
        pageIndex: Int,
        newsCount: Int,
        adCount: Int,
        isFirstTab: Boolean,
        baiduNewsConfig: SdkConfig.BaiduNewsConfig? = null,
    ): NewsResultBean? =
        withContext(Dispatchers.IO) {
            val (resultCode, newsBeanList, isAd) =
                BaiduDataSource.getList(channel,
                    channelType,
                    newsTab,
                    city,
                    pageIndex,
                    newsCount,
                    adCount,
                    isFirstTab,
                    baiduNewsConfig)
            // Same check as the CPU path: a non-success code or a missing pair returns null.
            if (resultCode == NewsResult.SUCCESS && newsBeanList != null) {
                NewsResultBean(newsBeanList.first,
                    newsBeanList.second,
                    isAd,
                    false)
            } else null
        }

    suspend fun getFenvezoAdList(activity: Activity,
                               channelType: TabBean.ChannelType,
                               newsTab: String,
                               slotId: String,
                               count: Int): List<BaseBean> =
        withContext(Dispatchers.IO) {
            // Returns whatever the data source gives, with no success check or null mapping,
            // unlike the news methods.
            FenvezoDataSource.getAds(activity,
                slotId,
                count,
                channelType,
                newsTab)
        }

    suspend fun getBytedanceAdList(activity: Activity,
                                   channelType: TabBean.ChannelType,
                                   newsTab: String,
                                   slotId: String,
                                   count: Int): List<BaseBean> =
        withContext(Dispatchers.IO) {
            BytedanceAdDataSource.getAds(activity,
                slotId,
                count,
                channelType,
                newsTab)
        }

    suspend fun getBytedanceNewsListOrNull(
        channel: String = "__all__",
        channelType: TabBean.ChannelType,
        newsTab: String,
        city: String? = null): NewsResultBean? =
        withContext(Dispatchers.IO) {
            val (resultCode, newsBeanList, isAd) =
                BytedanceDataSource.getList(channel, channelType, newsTab, city)
            // Unlike the Baidu paths, an empty list also counts as failure here. The second
            // constructor argument is always null because this source returns a plain list rather
            // than a pair.
            if (resultCode == NewsResult.SUCCESS && newsBeanList.isNullOrEmpty().not()) {
                NewsResultBean(newsBeanList!!,
                    null, isAd, false)
            } else null
        }

    suspend fun getGromoreAdList(activity: Activity,
                                 channelType: TabBean.ChannelType,
                                 newsTab: String,
                                 slotId: String,
                                 count: Int): List<BaseBean> =
        withContext(Dispatchers.IO) {
            // Like the other ad methods, this only moves the call onto the IO dispatcher.
            GromoreDataSource.getAds(activity,
                slotId,
                count,
                channelType,
                newsTab)
        }
}

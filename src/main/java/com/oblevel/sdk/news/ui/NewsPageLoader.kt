/*
 * Runs one paged news request through NewsRepository.loader.fetchNews and flattens its nested
 * result into a single triple, or null when nothing usable came back.
 */
package com.oblevel.sdk.news.ui

import com.oblevel.sdk.news.data.NewsRepository
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.RequestResultCode

/**
 * 资讯单页列表加载器，仅负责一次分页请求及结果解包。
 */
internal class NewsPageLoader(
    private val channelId: String,
    private val channelType: TabBean.ChannelType,
    private val pageToken: String,
    private val source: String,
    private val page: Int,
    private val pageSize: Int,
    private val offset: Int
) {

    /**
     * 拉取当前页数据，成功且有返回内容时返回 (内容首项, 列表, 结果第三项)，
     * 否则返回 null。
     */
    suspend fun load(): Triple<Any?, List<*>?, Any?>? {
        val result = NewsRepository.loader.fetchNews(
            channelId,
            channelType,
            pageToken,
            source,
            page,
            pageSize,
            offset
        )

        // Any code other than SUCCESS yields null, so callers cannot tell error kinds apart.
        if (result.first != RequestResultCode.SUCCESS) {
            return null
        }

        // A successful call with no payload also yields null; otherwise the payload pair is
        // flattened and the result's third element appended.
        val payload = result.second ?: return null
        return Triple(payload.first, payload.second, result.third)
    }
}

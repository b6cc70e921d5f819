/*
 * Fetches a channel's list through NewsRepository2.reporter.getList and passes it on only when the
 * call succeeded with at least one item.
 */
package com.oblevel.sdk.news.ui

import com.oblevel.sdk.news.data.NewsRepository2
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.RequestResultCode

/**
 * 请求频道列表，仅在请求成功且列表非空时返回结果。
 */
internal class NonEmptyTabsLoader(
    private val channelId: String,
    private val channelType: TabBean.ChannelType,
    private val pageToken: String,
    private val source: String
) {

    suspend fun load(): Triple<List<*>, Any?, Any?>? {
        val result = NewsRepository2.reporter.getList(channelId, channelType, pageToken, source)

        val list = result.second
        if (result.first != RequestResultCode.SUCCESS || list.isNullOrEmpty()) {
            return null
        }

        // The middle slot is null here, and the result's third element is carried through
        // unchanged.
        return Triple(list, null, result.third)
    }
}

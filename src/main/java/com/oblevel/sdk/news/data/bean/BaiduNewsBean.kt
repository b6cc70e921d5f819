package com.oblevel.sdk.news.data.bean

/**
 * A news item of the Baidu content API, with the appsid it was fetched for.
 */
class BaiduNewsBean(
    id: String,
    title: String,
    abstract: String,
    source: String,
    displayType: DisplayType,
    channelType: TabBean.ChannelType,
    newsTab: String,
    dislikeReasonList: List<String>,
    duration: Int,
    detailUrl: String,
    images: List<String>,
    timestamp: Long,
    shareUrl: String,
    videoUrl: String,
    val appsid: String
) : NewsBean(
    id, title, abstract, source, NewsSource.BAIDU, displayType, channelType, newsTab, dislikeReasonList, 0, duration,
    detailUrl, images, timestamp, shareUrl, videoUrl
)

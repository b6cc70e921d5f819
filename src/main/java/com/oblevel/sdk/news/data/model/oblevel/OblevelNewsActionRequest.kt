package com.oblevel.sdk.news.data.model.oblevel

/**
 * A news report for the news backend (newsaction): one item (requestId) or a batch of shown ones
 * (ids), with the channel tab it happened in.
 */
data class OblevelNewsActionRequest(
    val action: Action,
    val newsId: Int? = null,
    val position: Int? = null,
    val requestId: String? = null,
    val ids: List<String>? = null,
    val userId: String,
    val taskType: ReportResult? = null,
    val sourceId: String? = null,
    val stayTime: Long? = null,
    val newsTab: String? = null
)

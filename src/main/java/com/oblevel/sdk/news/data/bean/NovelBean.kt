package com.oblevel.sdk.news.data.bean

/**
 * A recommended book of the novel SDK.
 */
data class NovelBean(
    val id: String,
    val name: String,
    val title: String,
    val coverUrl: String
)

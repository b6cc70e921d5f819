package com.oblevel.sdk.news.data.model.baidu

internal const val BAIDU_CUSTOM_CHANNEL_UNIVERSAL = "0000"
internal const val BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO = "1111"
internal const val BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO_TAB = "2222"
internal const val BAIDU_CUSTOM_CHANNEL_LOCAL = "6666"
internal const val BAIDU_CUSTOM_CHANNEL_VIDEO = "8888"

/**
 * This lists every custom channel code above. Add any new code here too, so lookups against this
 * list include it.
 */
internal val BAIDU_CUSTOM_CHANNELS = listOf(
    BAIDU_CUSTOM_CHANNEL_UNIVERSAL,
    BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO,
    BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO_TAB,
    BAIDU_CUSTOM_CHANNEL_LOCAL,
    BAIDU_CUSTOM_CHANNEL_VIDEO
)

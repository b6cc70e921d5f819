package com.oblevel.sdk.news.utils

/**
 * Which ad sources the feeds may show (OblevelNewsSdk.setAdType): all, or only one.
 */
enum class AdType {
    MIX,
    FENVEZO,
    GROMORE,
    BYTEDANCE
}

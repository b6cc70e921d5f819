/*
 * Holds optional qqAppId and wxAppId strings, each null by default.
 */
package com.oblevel.sdk.news.ui.share

data class ShareConfig(
    @JvmField val qqAppId: String? = null,
    @JvmField val wxAppId: String? = null
)

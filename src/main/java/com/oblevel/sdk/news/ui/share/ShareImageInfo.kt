/*
 * Image-only share payload; ShareDialog passes it with no website info.
 */
package com.oblevel.sdk.news.ui.share

import androidx.annotation.Keep

@Keep
data class ShareImageInfo(
    val imgUrl: String?,
    val imgLocalUrl: String?
)

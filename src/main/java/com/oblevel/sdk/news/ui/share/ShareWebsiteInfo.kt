/*
 * Link share payload; ShareDialog.show(url) builds one titled by the link.
 */
package com.oblevel.sdk.news.ui.share

import androidx.annotation.Keep

@Keep
data class ShareWebsiteInfo(
    val title: String,
    val description: String,
    val url: String,
    val imgUrl: String?,
    val imgLocalUrl: String? = null
)

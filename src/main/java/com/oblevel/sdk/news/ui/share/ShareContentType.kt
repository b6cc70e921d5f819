/*
 * Share content kinds with Int codes: 1 for a website and 2 for an image.
 */
package com.oblevel.sdk.news.ui.share

import androidx.annotation.Keep

@Keep
internal enum class ShareContentType(val value: Int) {

    WEBSITE(1),
    IMAGE(2)
}

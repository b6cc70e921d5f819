/*
 * Share targets; shareToApp acts only on QQ, QZONE, WX and WX_CIRCLE and does nothing for COPY or
 * OTHERS.
 */
package com.oblevel.sdk.news.ui.share

import androidx.annotation.Keep

@Keep
enum class ShareType {

    QQ,
    QZONE,
    WX,
    WX_CIRCLE,
    COPY,
    OTHERS
}

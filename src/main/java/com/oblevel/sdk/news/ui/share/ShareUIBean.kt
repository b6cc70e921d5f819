/*
 * One share option: its ShareType, a title string resource id and a drawable id.
 */
package com.oblevel.sdk.news.ui.share

data class ShareUIBean(
    @JvmField val type: ShareType,
    @JvmField val title: Int,
    @JvmField val img: Int
)

/*
 * Four reading text sizes, each with a zoom percentage from 75 to 150.
 */
package com.oblevel.sdk.news.utils

enum class FontSize(val zoom: Int) {
    SMALL(75),

    REGULAR(100),

    LARGE(125),

    EXTRA_LARGE(150)
}

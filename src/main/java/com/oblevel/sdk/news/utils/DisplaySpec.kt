package com.oblevel.sdk.news.utils

/**
 * A list row's view type: the row's kind in the top two bits (custom 0xC0000000, news 0, ad
 * 0x40000000) and its display type in the low thirty.
 */
object DisplaySpec {
    private const val TYPE_MASK = -0x40000000

    fun makeDisplaySpec(display: Int, type: Int): Int = (display and TYPE_MASK.inv()) or (type and TYPE_MASK)

    fun getDisplay(spec: Int): Int = spec and TYPE_MASK.inv()

    fun getType(spec: Int): Int = spec and TYPE_MASK
}

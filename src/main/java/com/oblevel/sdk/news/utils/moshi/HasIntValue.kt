package com.oblevel.sdk.news.utils.moshi

/**
 * The JSON int an enum constant is read from and written as.
 */
interface HasIntValue {
    val value: Int
}

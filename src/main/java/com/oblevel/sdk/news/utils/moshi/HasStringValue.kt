/*
 * Marks an enum whose constants are written to and read from JSON as this string value.
 */
package com.oblevel.sdk.news.utils.moshi

interface HasStringValue {
    val value: String
}

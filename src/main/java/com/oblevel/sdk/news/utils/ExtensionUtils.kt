/*
 * Null-tolerant extensions for strings, numbers and booleans, plus hex hashing, a way to pass one
 * Parcelable through an Intent inside a nested bundle, status bar styling that follows night mode,
 * and an OkHttp call wrapper. putParcel and getParcel must be given the same key, because the
 * parcel sits inside a bundle extra named parcel_bundle.
 */
package com.oblevel.sdk.news.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.oblevel.sdk.news.R
import java.io.IOException
import java.net.URLEncoder
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Response

/**
 * Null or blank input gives an empty string, and an endIndex past the end is clamped to length, so
 * "abc".substringX(1, 10) returns "bc".
 */
fun String?.substringX(startIndex: Int, endIndex: Int): String {
    return if (isNullOrBlank()) {
        ""
    } else {
        val safeEndIndex = if (endIndex > length) {
            length
        } else {
            endIndex
        }
        substring(startIndex, safeEndIndex)
    }
}

fun Boolean?.toInt(): Int? {
    return when (this) {
        true -> 1
        false -> 0
        null -> null
    }
}

fun Number?.toStringX(): String {
    return this?.toString() ?: ""
}

fun String?.toStringX(): String {
    return this ?: ""
}

fun String?.urlEncode(): String {
    return if (this == null) {
        ""
    } else {
        URLEncoder.encode(this, "utf-8")
    }
}

fun String.md5(): String {
    return hashString(this, "MD5")
}

fun String.sha1(): String {
    return hashString(this, "SHA-1")
}

/**
 * The input is encoded as UTF-8 and each digest byte becomes two lowercase hex digits, so MD5
 * gives 32 characters and SHA-1 gives 40.
 */
internal fun hashString(input: String, algorithm: String): String {
    return MessageDigest
        .getInstance(algorithm)
        .digest(input.toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })
}

/**
 * A second call replaces the whole parcel_bundle extra, so only one parcel travels with each
 * Intent.
 */
fun Intent.putParcel(key: String = "parcel_key", parcel: Parcelable) {
    val bundle = Bundle()
    bundle.putParcelable(key, parcel)
    putExtra("parcel_bundle", bundle)
}

fun <T : Parcelable> Intent.getParcel(key: String = "parcel_key"): T? {
    return getBundleExtra("parcel_bundle")?.getParcelable(key)
}

fun Activity.setStatusBarFollowNightMode() {
    val isDarkMode = StatusBarUtil.getDarkModeStatus(this)
    StatusBarUtil.setStatusBarColor(this, R.color.oblevel_toolbar_bg)
    StatusBarUtil.setLightStatusBar(this, isDarkMode, true)
}

/**
 * Only IOException becomes null and other exceptions still propagate; the returned Response is not
 * closed here.
 */
fun Call.executeSafe(): Response? {
    return try {
        execute()
    } catch (_: IOException) {
        null
    }
}

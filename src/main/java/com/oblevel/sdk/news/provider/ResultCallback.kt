/*
 * Single-method interface, so callers may pass a lambda; the result may be null.
 */
package com.oblevel.sdk.news.provider

fun interface ResultCallback {

    fun onResult(result: String?)
}

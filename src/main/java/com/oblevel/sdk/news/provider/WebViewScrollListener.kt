/*
 * One callback for a WebView scroll, with no position data passed.
 */
package com.oblevel.sdk.news.provider

internal interface WebViewScrollListener {

    fun scroll()
}

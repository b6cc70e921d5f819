/*
 * Passes each URL the WebView would navigate to into a system ACTION_VIEW intent and returns true,
 * so the WebView itself never loads it.
 */
package com.oblevel.topic.ui.web

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

class ExternalLinkWebViewClient(private val activity: PlainWebViewActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return true
    }
}

/*
 * Handles the web page's close button by calling stayReport on the fragment, then finishing the
 * activity.
 */
package com.oblevel.sdk.news.ui

import android.view.View

internal class WebViewCloseListener(
    private val webViewActivity: WebViewActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        webViewActivity.webViewFragment.stayReport()
        webViewActivity.finish()
    }
}

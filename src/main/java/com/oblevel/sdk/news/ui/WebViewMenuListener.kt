/*
 * Handles toolbar menu clicks in WebViewActivity, sharing the current URL when the share item is
 * chosen.
 */
package com.oblevel.sdk.news.ui

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.sdk.news.utils.SdkAppInstance

internal class WebViewMenuListener(
    private val webViewActivity: WebViewActivity
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            webViewActivity.runOnUiThread {
                val shareManager = SdkAppInstance.shareConfig
                // Without a share config, the URL goes to ShareUtils.shareUrl; otherwise the
                // activity's share dialog shows it.
                if (shareManager == null) {
                    ShareUtils.shareUrl(webViewActivity, webViewActivity.url)
                } else {
                    webViewActivity.shareDialog.show(webViewActivity.url)
                }
            }
        }
        // Every item counts as handled, including ones other than share.
        return true
    }
}

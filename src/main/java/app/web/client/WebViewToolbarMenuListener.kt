/*
 * Finishes the activity when menu_webview_close is tapped.
 */
package app.web.client

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.oblevel.topic.R
import com.oblevel.topic.ui.web.WebViewActivity

/**
 * 精简WebView(FragmentWebView)页面回调：顶部右侧关闭
 */
class WebViewToolbarMenuListener(
    private val activity: WebViewActivity
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_webview_close) {
            activity.finish()
        }
        // Every menu click is marked as handled, so other items are swallowed with no action.
        return true
    }

}

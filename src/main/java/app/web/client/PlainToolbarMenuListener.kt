/*
 * Closes the plain web activity when the close item is tapped.
 */
package app.web.client

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.oblevel.topic.R
import com.oblevel.topic.ui.web.PlainWebViewActivity

/**
 * 精简WebView(PlainWebView)页面回调：顶部右侧关闭
 */
class PlainToolbarMenuListener(
    private val activity: PlainWebViewActivity
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.close) {
            activity.finish()
        }
        // Every item is reported as handled, including ones other than close, which then do
        // nothing.
        return true
    }
}

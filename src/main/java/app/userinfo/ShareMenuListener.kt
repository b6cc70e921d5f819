/*
 * Opens the share dialog for the current news item when the share action is tapped; it returns
 * true for every item, so all clicks count as handled.
 */
package app.userinfo

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.YLWebViewActivity

class ShareMenuListener(private val activity : YLWebViewActivity) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_share) {
            activity.runOnUiThread { activity.mShareDialog.show(activity.simpleNewsBean) }
        }
        return true
    }
}

package common.app.main.ui.invite

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.topic.ui.invite.InviteLastActivity

/**
 * Pull to refresh reloads the list from its first page.
 */
class RefreshListener(private val activity: InviteLastActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.mAdapter.refresh()
    }
}

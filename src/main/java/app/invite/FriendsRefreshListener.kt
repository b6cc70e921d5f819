/*
 * Swipe-to-refresh handler that asks the fragment's paging adapter to reload its data.
 */
package app.invite

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.topic.ui.invite.FriendsFragment

class FriendsRefreshListener(private val fragment: FriendsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.adapter.refresh()
    }
}

/*
 * Lets a swipe-to-refresh gesture reload the activity's paged list by calling the adapter's
 * refresh.
 */
package app.invite

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.topic.ui.invite.ContributionActivity

class ContributionRefreshListener(private val activity: ContributionActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.adapter.refresh()
    }
}

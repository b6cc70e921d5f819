package topic.app.core.ui.settings

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.topic.ui.settings.MessageActivity

/** Pull to refresh loads the messages again from the first page. */
class MessageRefreshListener(private val activity: MessageActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = activity.mAdapter.refresh()
}

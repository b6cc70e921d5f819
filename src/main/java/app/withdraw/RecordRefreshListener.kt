/*
 * Pull-to-refresh handler that reloads the record list by calling refresh on the paging adapter.
 */
package app.withdraw

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.topic.ui.withdraw.WithdrawRecordActivity

class RecordRefreshListener(private val activity: WithdrawRecordActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.adapter.refresh()
    }
}

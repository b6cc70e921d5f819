/*
 * Pushes each PagingData from the view model's records flow into the adapter, with collectLatest
 * cancelling the previous submitData once a newer one arrives.
 */
package app.withdraw

import com.oblevel.topic.ui.withdraw.WithdrawRecordActivity
import kotlinx.coroutines.flow.collectLatest

class RecordPagingDataCollector(private val activity: WithdrawRecordActivity) {
    suspend fun collect() {
        activity.viewModel.records.collectLatest { page ->
            activity.adapter.submitData(page)
        }
    }
}

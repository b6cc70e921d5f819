/*
 * Mirrors the paging adapter's refresh load state onto the activity's pull-to-refresh spinner and
 * hint view. Only states.refresh is read, so append and prepend failures never reach the hint. A
 * loading refresh shows the spinner, a failed one stops it and shows either the empty-record hint
 * or a retry hint, and any other state hides both.
 */
package app.withdraw

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.base.LoadException
import com.oblevel.topic.R
import com.oblevel.topic.ui.withdraw.WithdrawRecordActivity
import kotlinx.coroutines.flow.collectLatest

class RecordLoadStateCollector(private val activity: WithdrawRecordActivity) {
    /**
     * Suspends for as long as the load-state flow keeps emitting, so the caller must run it in its
     * own coroutine.
     */
    suspend fun collect() {
        activity.adapter.loadStateFlow
                .collectLatest { states: CombinedLoadStates ->
                    when (val refresh = states.refresh) {
                        is LoadState.Loading -> {
                            activity.swipeRefreshLayout.isRefreshing = true
                            activity.hintView.visibility = View.GONE
                        }
                        is LoadState.Error -> {
                            activity.swipeRefreshLayout.isRefreshing = false

                            // A LoadException gets the plain empty-record hint with no retry; any
                            // other error offers a retry instead.
                            when (refresh.error) {
                                is LoadException -> {
                                    activity.hintView.show(R.string.no_record, R.drawable.no_record_bg)
                                }
                                else -> {
                                    // Tapping retry restarts paging from the first page and hides
                                    // the hint; the Loading state that follows turns the spinner
                                    // back on.
                                    activity.hintView.showWithAction { _ ->
                                        activity.adapter.refresh()
                                        activity.hintView.visibility = View.GONE
                                    }
                                }
                            }
                        }
                        else -> {
                            activity.swipeRefreshLayout.isRefreshing = false
                            activity.hintView.visibility = View.GONE
                        }
                    }
                }
    }
}

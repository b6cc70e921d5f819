/*
 * Paging footer that shows a spinner while the next page loads, a failure message that retries on
 * tap, and an end message once paging is done. Each footer item's retry goes to the paging adapter
 * passed in.
 */
package app.base

import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R

class LoadStateFooterAdapter<T : Any, VH : RecyclerView.ViewHolder>(private val pagingAdapter: PagingDataAdapter<T, VH>) :
    LoadStateAdapter<RecyclerView.ViewHolder>() {
    /**
     * Returns true for all three LoadState kinds, so the footer item stays in the list even when
     * idle. The idle, not-at-end case hides its views instead.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return loadState is LoadState.Loading ||
                loadState is LoadState.Error ||
                loadState is LoadState.NotLoading
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // The cast holds because onCreateViewHolder only creates LoadStateViewHolder.
        val viewHolder: LoadStateViewHolder = holder as LoadStateViewHolder
        when (loadState) {
            is LoadState.Loading -> {
                viewHolder.progressBar.visibility = View.VISIBLE
                viewHolder.messageView.visibility = View.VISIBLE
                viewHolder.messageView.setText(R.string.loadmore_progress_text)
                // Replaces any retry listener left from an earlier Error bind, since the same
                // holder is rebound as the state changes.
                viewHolder.itemView.setOnClickListener(NoOpClickListener)
            }
            is LoadState.Error -> {
                viewHolder.progressBar.visibility = View.GONE
                viewHolder.messageView.visibility = View.VISIBLE
                viewHolder.messageView.setText(R.string.loadmore_fail_text)
                viewHolder.itemView.setOnClickListener(
                    RetryClickListener(
                        viewHolder
                    )
                )
            }
            is LoadState.NotLoading -> {
                viewHolder.itemView.setOnClickListener(NoOpClickListener)
                if (loadState.endOfPaginationReached) {
                    viewHolder.progressBar.visibility = View.GONE
                    viewHolder.messageView.visibility = View.VISIBLE
                    viewHolder.messageView.setText(R.string.loadmore_end_text)
                } else {
                    // The progress bar and the message are both hidden here.
                    viewHolder.progressBar.visibility = View.GONE
                    viewHolder.messageView.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        // The retry callback calls pagingAdapter.retry(), which reruns the failed load.
        return LoadStateViewHolder(parent) { pagingAdapter.retry() }
    }


}

/*
 * Rebuilds the hot-search list from each posted value, stopping the pull-to-refresh spinner first.
 */
package app.main.core.ui.hotsearch

import android.view.View
import androidx.lifecycle.Observer
import com.oblevel.topic.R
import com.oblevel.topic.data.model.HotSearchResponse
import com.oblevel.topic.ui.search.HotSearchActivity

/** Fills the ranked list, or shows the hint when nothing came. */
class HotSearchObserver(private val activity: HotSearchActivity) : Observer<List<HotSearchResponse.HotSearchItem>?> {
    override fun onChanged(words: List<HotSearchResponse.HotSearchItem>?) {
        activity.swipeRefreshLayout.isRefreshing = false
        // The adapter is cast, so the list must already hold a HotSearchAdapter, or this throws.
        val adapter = activity.recyclerView.adapter as app.main.core.ui.hotsearch.list.HotSearchAdapter
        // Old items are cleared first, so a null or empty value leaves the list blank with the
        // failure hint shown.
        adapter.items.clear()
        words?.let { adapter.items.addAll(it) }
        adapter.notifyDataSetChanged()
        if (words.isNullOrEmpty()) {
            activity.hintView.visibility = View.VISIBLE
            activity.hintView.changeErrorView(R.string.loading_fail, null, null, null)
        } else {
            activity.hintView.visibility = View.GONE
        }
    }
}

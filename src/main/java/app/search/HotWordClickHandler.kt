/*
 * Runs a search for a tapped hot word through the activity, then reports a hot word click event to
 * analytics.
 */
package app.search

import android.view.View
import app.ui.ranking.RankingAdapter
import com.oblevel.topic.ui.search.SearchActivity
import app.util.AnalyticsReporter

class HotWordClickHandler(private val activity: SearchActivity) : RankingAdapter.OnItemClickListener {
    override fun onItemClick(v: View, item: String, position: Int) {
        activity.performSearch(item)
        AnalyticsReporter.trackEvent("oblevel_search_hot_words_click")
    }
}

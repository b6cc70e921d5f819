/*
 * Feeds emitted keyword lists into the search view, using an empty list when the value is null.
 */
package app.news.observers

import androidx.lifecycle.Observer
import com.oblevel.topic.ui.news.NewsTabFragment

class NewsSearchObserver(val fragment: NewsTabFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val keywords = t as List<String>?
        fragment.searchView.setData(keywords ?: emptyList())
    }
}

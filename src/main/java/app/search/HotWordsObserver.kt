/*
 * Pushes observed hot words into the activity's hot word adapter, treating a null list as empty so
 * the list clears.
 */
package app.search

import androidx.lifecycle.Observer
import com.oblevel.topic.ui.search.SearchActivity

class HotWordsObserver(private val activity: SearchActivity) : Observer<List<String>?> {
    override fun onChanged(t: List<String>?) {
        val words = t ?: emptyList()
        activity.hotAdapter.items = words
        activity.hotAdapter.notifyDataSetChanged()
    }
}

package app.search

import androidx.lifecycle.Observer
import com.oblevel.topic.ui.search.SearchActivity

class HotWordsObserver(private val activity: SearchActivity) : Observer<List<String>?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: List<String>?) {
        // A null update clears the list instead of keeping the old words.
        val words = (t ?: emptyList()) as List<String>
        activity.hotAdapter.items = words
        activity.hotAdapter.notifyDataSetChanged()
    }
}

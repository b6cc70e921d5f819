/*
 * Keeps the search history panel in step with observed history rows. It maps each entity to its
 * text, refreshes the history adapter, and hides the whole history group when the list is empty.
 */
package app.search

import android.view.View
import androidx.lifecycle.Observer
import com.oblevel.topic.data.bean.SearchHistoryEntity
import com.oblevel.topic.ui.search.SearchActivity

class HistoryObserver<T>(private val activity: SearchActivity) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        val entities = t as List<SearchHistoryEntity>
        val contents = entities.map { it.content }
        
        activity.historyAdapter.items = contents
        activity.historyAdapter.notifyDataSetChanged()

        val isEmpty = contents.isEmpty()
        activity.historyGroup.visibility = if (isEmpty) View.GONE else View.VISIBLE
        
        if (!isEmpty) {
            val adapter = activity.historyAdapter
            // With close buttons showing, the bulk delete group replaces the single delete view.
            // Otherwise the view shows and the group hides.
            if (adapter.showCloseButton) {
                activity.deleteView.visibility = View.GONE
                activity.deleteGroup.visibility = View.VISIBLE
            } else {
                activity.deleteView.visibility = View.VISIBLE
                activity.deleteGroup.visibility = View.GONE
            }
        } else {
            activity.deleteView.visibility = View.GONE
            activity.deleteGroup.visibility = View.GONE
        }
    }
}

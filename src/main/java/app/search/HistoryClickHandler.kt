/*
 * Handles taps on search history rows by either deleting the row or searching for it.
 */
package app.search

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.data.dao.SearchDatabase
import app.data.dao.SearchHistoryDeleteByContentTask
import app.ui.ranking.TruncatedListAdapter
import com.oblevel.topic.ui.search.SearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryClickHandler(private val activity: SearchActivity) : TruncatedListAdapter.OnItemActionListener {
    override fun onItemAction(v: View, item: String, position: Int, isDelete: Boolean) {
        if (isDelete) {
            val viewModel = activity.obtainViewModel()
            // The delete runs on the IO dispatcher in viewModelScope, inside a Room transaction,
            // and matches history by the item's text.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val dao = viewModel.dao as SearchDatabase
                CoroutinesRoom.execute(dao.__db, true, SearchHistoryDeleteByContentTask(dao, item))
            }
        } else {
            // Any tap that is not a delete searches for the tapped text.
            activity.performSearch(item)
        }
    }
}

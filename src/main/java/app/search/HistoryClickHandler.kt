package app.search

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.data.dao.SearchDatabase
import app.data.dao.SearchHistoryDeleteByContentTask
import app.ui.ranking.TruncatedListAdapter
import com.oblevel.topic.ui.search.SearchActivity
import g.r.a.d.b.b.f
import h.a.t0

class HistoryClickHandler(private val activity: SearchActivity) : TruncatedListAdapter.OnItemActionListener {
    override fun onItemAction(v: View, item: String, position: Int, isDelete: Boolean) {
        // Delete removes the history entry by its text rather than its position, while a tap
        // reruns that keyword.
        if (isDelete) {
            val viewModel = SearchActivity.viewModelOf(activity)
            f.L(viewModel.viewModelScope, t0.b_3) {
                val dao = viewModel.dao as SearchDatabase
                // The second argument runs the delete inside a Room transaction.
                CoroutinesRoom.execute(dao.db, true, SearchHistoryDeleteByContentTask(dao, item))
            }
        } else {
            SearchActivity.searchWithKeyword(activity, item)
        }
    }
}

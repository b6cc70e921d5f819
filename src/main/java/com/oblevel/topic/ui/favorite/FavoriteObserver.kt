/*
 * Receives each new bookmark list and resets the favourites screen to match it, stopping both the
 * loading flag and the refresh spinner.
 */
package com.oblevel.topic.ui.favorite

import androidx.lifecycle.Observer
import com.oblevel.topic.data.bean.BookmarkEntity
import com.oblevel.topic.ui.favorite.model.HistoryItem
import com.oblevel.topic.ui.settings.FavoriteFragment

/** Shows the loaded favourites; a change ends manage mode, its selection and a page load. */
class FavoriteObserver(private val fragment: FavoriteFragment) : Observer<List<BookmarkEntity>> {
    override fun onChanged(list: List<BookmarkEntity>) {
        fragment.loading = false
        fragment.swipeRefreshLayout.isRefreshing = false
        fragment.selectedIds.clear()
        fragment.selectedItems.clear()
        // Each bookmark is wrapped as HistoryItem(1, it) in a new list that replaces the adapter's
        // items.
        fragment.adapter.items = list.mapTo(ArrayList()) { HistoryItem(1, it) }
        fragment.setSelectionMode(false)
        // The selections are cleared and manage mode is left before the rebind, so no redrawn row
        // still shows as selected.
        fragment.adapter.notifyDataSetChanged()
        fragment.refreshEmptyState()
    }
}

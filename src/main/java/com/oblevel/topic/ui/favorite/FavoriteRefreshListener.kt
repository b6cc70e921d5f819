/*
 * Reloads the favourites for the logged-in user's token.
 */
package com.oblevel.topic.ui.favorite

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bootstrap.AppContext
import com.oblevel.topic.ui.settings.FavoriteFragment

/** Pull to refresh loads the favourites from the start. */
class FavoriteRefreshListener(private val fragment: FavoriteFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val token = AppContext.appViewModel.loggedInUser.value?.token
        // With no logged-in user there is nothing to load, so the spinner is stopped at once.
        if (token == null) {
            fragment.swipeRefreshLayout.isRefreshing = false
            return
        }
        fragment.viewModel.loadFavorites(token, 15, null)
    }
}

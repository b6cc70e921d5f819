/*
 * Collects the friends list's paging load states in FriendsFragment and switches between the list
 * and a hint inside the nested scroll view. On an error, the scroll view is shown with either a
 * login prompt for a LoadException or a retry error for anything else. Any other state hides the
 * scroll view. The fragment's loadState field keeps the previous refresh state between emissions,
 * so a refresh that has just finished can be told apart from other non-error states.
 */
package app.invite

import android.view.View
import androidx.paging.LoadState
import app.base.LoadException
import app.bootstrap.AppContext
import com.oblevel.topic.R
import com.oblevel.topic.ui.invite.FriendsFragment
import com.oblevel.topic.ui.invite.InviteActivity
import kotlinx.coroutines.flow.collectLatest

class FriendsLoadStateObserver(private val fragment: FriendsFragment) {
    suspend fun observe() {
        fragment.adapter.loadStateFlow.collectLatest {
            fragment.swipeRefreshLayout.isRefreshing = it.refresh is LoadState.Loading

            if (it.refresh is LoadState.Error) {
                if ((it.refresh as LoadState.Error).error is LoadException) {
                    fragment.nestedScrollView.visibility = View.VISIBLE
                    fragment.hintView.showHint(
                        R.string.prompt_login,
                        R.mipmap.ic_no_login, R.string.login_now,
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                val userInfo = AppContext.appViewModel.loggedInUser.value
                                if (userInfo?.token != null) {
                                    (fragment.requireActivity() as InviteActivity).share("shareApp")
                                }
                            }
                        })
                } else {
                    fragment.nestedScrollView.visibility = View.VISIBLE
                    fragment.hintView.showError(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            fragment.adapter.refresh()
                            // The retry hides the scroll view and the hint at once, before the
                            // result of the new load arrives.
                            fragment.nestedScrollView.visibility = View.GONE
                            fragment.hintView.visibility = View.GONE
                        }
                    })
                }
            } else {
                // Scrolls to the top only when refresh goes from Loading to NotLoading, that is,
                // when a refresh completes, and not on every NotLoading emission.
                if (it.refresh is LoadState.NotLoading && fragment.loadState is LoadState.Loading) {
                    fragment.recyclerView.scrollToPosition(0)
                }
                fragment.nestedScrollView.visibility = View.GONE
                fragment.hintView.visibility = View.GONE
            }
            // Stored after the state is handled, so the next emission is compared against this
            // one.
            fragment.loadState = it.refresh
        }
    }
}

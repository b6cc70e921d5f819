/*
 * Collects the adapter's paging load states for ContributionActivity and mirrors them in the
 * swipe-refresh spinner and the hint view. A refresh error shows one of two hints. A LoadException
 * shows a login prompt. Any other error shows a generic error whose retry refreshes the adapter.
 * Every non-error refresh state sets the activity result to OK and hides the hint.
 */
package app.invite

import android.app.Activity
import android.view.View
import androidx.paging.LoadState
import app.base.LoadException
import app.bootstrap.AppContext
import com.oblevel.topic.R
import com.oblevel.topic.ui.invite.ContributionActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Observes paging load state changes in ContributionActivity
 */
class ContributionLoadStateObserver(private val activity: ContributionActivity) {
    suspend fun observe() {
        activity.adapter.loadStateFlow.collectLatest {
            // The spinner is on only while refresh is Loading, so an error or a finished load
            // turns it off.
            activity.swipeRefreshLayout.isRefreshing = it.refresh is LoadState.Loading
            if (it.refresh is LoadState.Error) {
                val error = (it.refresh as LoadState.Error).error
                if (error is LoadException) {
                    activity.hintView.showHint(
                        R.string.prompt_login,
                        R.mipmap.ic_no_login, R.string.login_now,
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                val userInfo = AppContext.appViewModel.loggedInUser.value
                                if (userInfo?.token != null) {
                                    activity.share("shareApp")
                                }
                            }
                        })
                } else {
                    activity.hintView.showError(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            activity.adapter.refresh()
                            activity.hintView.visibility = View.GONE
                        }
                    })
                }
            } else {
                // Both Loading and NotLoading reach this branch, so the result is already OK while
                // the first page is still loading.
                activity.setResult(Activity.RESULT_OK)
                activity.hintView.visibility = View.GONE
            }
        }
    }
}

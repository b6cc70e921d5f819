package topic.app.core.ui.settings

import android.view.View
import androidx.paging.LoadState
import app.base.LoadException
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.MessageActivity
import kotlinx.coroutines.flow.collectLatest

/** Hands each new set of message pages to the list. */
suspend fun MessageActivity.loadMessages() {
    viewModel.messages.collectLatest { mAdapter.submitData(it) }
}

/** Follows the list's first-page load: the refresh spinner, and the hint when there are no messages or an error. */
suspend fun MessageActivity.observeMessageEvents() {
    mAdapter.loadStateFlow.collectLatest { states ->
        val refresh = states.refresh
        mSwipeRefreshLayout.isRefreshing = refresh is LoadState.Loading
        if (refresh is LoadState.Error) {
            if (refresh.error is LoadException) mHintView.show(R.string.empty, R.drawable.no_record)
            else mHintView.showWithAction(MessageRetryListener(this))
        } else if (refresh is LoadState.NotLoading) {
            mHintView.visibility = View.GONE
        }
    }
}

class MessageRetryListener(private val activity: MessageActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.mAdapter.retry()
}

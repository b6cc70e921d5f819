/*
 * Forwards each PagingData emitted by the fragment's view model into the fragment's list adapter.
 */
package app.invite

import com.oblevel.topic.ui.invite.FriendsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FriendsPagingCollector(private val fragment: FriendsFragment) {
    suspend fun collect(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        // collectLatest cancels a pending submitData when newer PagingData arrives, and this call
        // suspends while the flow stays active.
        viewModel.friendsPagingData.collectLatest { pagingData ->
            fragment.adapter.submitData(pagingData)
        }
    }
}

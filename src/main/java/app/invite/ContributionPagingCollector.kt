/*
 * Builds a pager of friend-list pages, ten items per page, and feeds each PagingData it emits into
 * the activity's adapter. The factory makes a new FriendListPagingSource whenever one is needed.
 * It reads the token and the repository at that moment, but the stage is captured once when load()
 * starts. The source's callback posts reward info to the view model, and cachedIn keeps pages for
 * the view model's scope.
 */
package app.invite

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.bootstrap.AppContext
import app.data.repository.FriendListPagingSource
import com.oblevel.topic.ui.invite.ContributionActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine for paging data collection in ContributionActivity
 */
class ContributionPagingCollector(private val activity: ContributionActivity) {
    suspend fun load() {
        val viewModel = activity.viewModel
        val stage = activity.stage
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                    FriendListPagingSource(
                        AppContext.appViewModel.loggedInUser.value?.token,
                        stage, viewModel.repository.value
                        ,
                        { viewModel.rewardInfo.postValue(it) })
            }
        ).flow.cachedIn(viewModel.viewModelScope).collectLatest {
            activity.adapter.submitData(it)
        }
    }
}

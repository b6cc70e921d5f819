/*
 * Exposes a paged stream of invited friends, plus the UserInfo that the paging source reports as
 * pages load.
 */
package app.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.bootstrap.AppContext
import app.data.repository.InviteListPagingSource
import app.data.repository.UserRepository
import com.oblevel.topic.data.model.InviteListResponse
import com.oblevel.topic.data.model.UserInfo
import kotlinx.coroutines.flow.Flow

class InviteListViewModel : ViewModel() {

    private val repository: UserRepository by lazy {
        UserRepository.getInstance()
    }

    val friendsData = MutableLiveData<UserInfo>()

    /**
     * Each paging source receives the current logged-in token, which may be null, and a callback
     * that posts the reported UserInfo to friendsData. A new source is built on each refresh, so
     * the token is read again at that point. Pages hold 10 items, and cachedIn keeps loaded data
     * for the life of viewModelScope.
     */
    val friendsPagingData: Flow<PagingData<InviteListResponse.Friend>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            InviteListPagingSource(
                AppContext.appViewModel.loggedInUser.value?.token,
                repository,
                { userInfo ->
                    friendsData.postValue(userInfo)
                }
            )
        }
    ).flow.cachedIn(viewModelScope)
}

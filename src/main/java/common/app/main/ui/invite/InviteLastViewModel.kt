/*
 * Loads the last period's invite info into uiState and pages that period's friends for a stage.
 * The friends' paging source reports the stage's reward info back through stages. loadInvite must
 * be called on the main thread: it sets LOADING there, then its IO coroutine posts SUCCESS with
 * the user info, or FAIL.
 */
package common.app.main.ui.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.bootstrap.AppContext
import app.data.repository.FriendListPagingSource
import app.data.repository.InviteInfoCall
import app.data.repository.UserRepository
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.FriendListResponse
import com.oblevel.topic.data.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The last period's totals (from the invite info) and its friends paged by stage.
 */
class InviteLastViewModel : ViewModel() {

    /**
     * info is filled only together with SUCCESS; the other states leave it null.
     */
    data class UiState(val state: State, val info: UserInfo? = null)

    private val repository by lazy { UserRepository.getInstance() }

    /**
     * Starting at START gives observers a state before any load has run.
     */
    val uiState = MutableLiveData(UiState(State.START))

    /** The stage's reward info, from the list's first page. */
    val stages = MutableLiveData<FriendListResponse.RewardInfo>()

    fun loadInvite(token: String, stage: String?) {
        // Setting value directly needs the main thread; the result is posted from the IO coroutine
        // instead.
        uiState.value = UiState(State.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = ApiCallHelper.safeCall(InviteInfoCall(repository, token, null), "获取邀请好友信息失败")) {
                is Result2.Success -> uiState.postValue(UiState(State.SUCCESS, result.data.userInfo))
                is Result2.Error -> uiState.postValue(UiState(State.FAIL))
            }
        }
    }

    /**
     * Each call builds a new Pager, so a caller should keep one flow per stage; cachedIn shares
     * loaded pages among collectors until the ViewModel is cleared. The factory runs again on
     * every refresh and reads the logged-in user's token at that moment, passing it on even when
     * it is null.
     */
    fun getInviteList(stage: String): Flow<PagingData<FriendListResponse.Friend>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            FriendListPagingSource(AppContext.appViewModel.loggedInUser.value?.token, stage, repository) {
                // postValue works from whichever thread the paging source calls back on.
                stages.postValue(it)
            }
        }
    ).flow.cachedIn(viewModelScope)
}

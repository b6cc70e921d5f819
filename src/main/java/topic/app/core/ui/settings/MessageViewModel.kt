/*
 * Pages the logged-in user's messages, keyed by message id. MessagePagingSource calls the backend
 * with the signed request and the previous page's last id, and turns the response into a page or
 * an error. An empty first page is reported as LoadException so the screen shows its empty hint.
 * Any other failure becomes a plain exception, which the screen offers to retry.
 */
package topic.app.core.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.base.LoadException
import app.bootstrap.AppContext
import app.data.repository.UserRepository
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.MessageInfo
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * The user's messages, newest first, 15 a page; the next page continues after the last (numeric) id.
 */
class MessageViewModel : ViewModel() {
    /**
     * The factory runs again on each refresh and reads the token at that moment, so it picks up a
     * changed login.
     */
    val messages = Pager(PagingConfig(pageSize = 15, initialLoadSize = 15)) {
        MessagePagingSource(AppContext.appViewModel.loggedInUser.value?.token)
    }.flow.cachedIn(viewModelScope)
}

/**
 * Pages only forward; the previous key is always null.
 */
class MessagePagingSource(private val token: String?) : PagingSource<Long, MessageInfo>() {
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, MessageInfo> {
        // Without a token, every load fails before any request is made.
        token ?: return LoadResult.Error(Exception("token == null"))
        val repository = UserRepository.getInstance()
        val result = ApiCallHelper.safeApiCall({
            val response = repository.service.getMessageList(OblevelTopicRequest.createSigned(token = token, last = params.key))
            val body = response.body()
            // Only an HTTP success whose body has code 0 counts as success.
            if (response.isSuccessful && body != null && body.code == 0) Result2.Success(body)
            else {
                // Failed responses first pass their code and message to the repository's auth
                // check, then become the error.
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取消息失败", body?.code)
            }
        }, "获取消息失败")
        // A full page continues from its last id, for example 15 items ending at id 1203 give the
        // next key 1203; a shorter page, such as 9 items, ends the list.
        return when (result) {
            is Result2.Success -> {
                val list = result.data.list.orEmpty()
                // An empty first page is reported as LoadException, which the screen shows as its hint.
                if (list.isEmpty() && params.key == null) LoadResult.Error(LoadException())
                else LoadResult.Page(list, null, if (list.size < params.loadSize) null else list.last().id.toLong())
            }
            is Result2.Error -> LoadResult.Error(Exception(result.errorMessage))
        }
    }

    /**
     * No refresh key, so every refresh starts over from the first page.
     */
    override fun getRefreshKey(state: PagingState<Long, MessageInfo>): Long? = null
}

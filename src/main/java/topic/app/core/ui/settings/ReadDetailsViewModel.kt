/*
 * Holds the read-details screen's reading tasks and pages the user's read rewards by id.
 * ReadListPagingSource requests a page after the previous page's last id. The first page also
 * posts the whole result to the app-wide read summary. An empty first page is reported as
 * LoadException, so the screen shows its empty hint.
 */
package topic.app.core.ui.settings

import androidx.lifecycle.MutableLiveData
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
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.data.model.ReadItem
import com.oblevel.topic.data.model.TaskItem

/**
 * The read-details screen: its reading tasks, and the user's read rewards, newest first, 15 a page.
 */
class ReadDetailsViewModel : ViewModel() {
    /**
     * Filled by the screen with the task list filtered to tasks that have a read count.
     */
    val taskStatus = MutableLiveData<List<TaskItem>>()

    /**
     * The factory runs on every refresh and takes the current user's token each time.
     */
    val readList = Pager(PagingConfig(pageSize = 15, initialLoadSize = 15)) {
        ReadListPagingSource(AppContext.appViewModel.loggedInUser.value?.token)
    }.flow.cachedIn(viewModelScope)
}

/** Pages the read rewards after the last (numeric) id; the first page also sets the read summary. */
class ReadListPagingSource(private val token: String?) : PagingSource<Long, ReadItem>() {
    /**
     * params.key is null only for the first page; later keys are the previous page's last id.
     */
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, ReadItem> {
        // A missing token fails the load at once without calling the backend.
        token ?: return LoadResult.Error(Exception("token == null"))
        val repository = UserRepository.getInstance()
        val result = ApiCallHelper.safeApiCall({
            val response = repository.service.getReadList(OblevelTopicRequest.createSigned(token = token, last = params.key))
            val body = response.body()
            // Success needs an HTTP success and a body with code 0.
            if (response.isSuccessful && body != null && body.code == 0) Result2.Success(body)
            else {
                // Other responses go through the repository's auth check before being turned into
                // the error.
                repository.navigateOnAuthError(body?.code, body?.msg)
                Result2.Error(body?.msg ?: "获取阅读详情失败", body?.code)
            }
        }, "获取阅读详情失败")
        // A failed call becomes a plain exception, which the screen shows with a retry action.
        return when (result) {
            is Result2.Success -> {
                // info can be null; it is still posted on the first page, and its list then counts
                // as empty.
                val info = result.data.result
                // Posted only for the first page, so the summary is set once per refresh.
                if (params.key == null) AppContext.appViewModel.readSummary.postValue(info)
                val list = info?.list.orEmpty()
                // An empty first page is reported as LoadException, which the screen shows as its hint.
                if (list.isEmpty() && params.key == null) LoadResult.Error(LoadException())
                else LoadResult.Page(list, null, if (list.size < params.loadSize) null else list.last().id.toLong())
            }
            is Result2.Error -> LoadResult.Error(Exception(result.errorMessage))
        }
    }

    /**
     * Refreshing always restarts from the first page.
     */
    override fun getRefreshKey(state: PagingState<Long, ReadItem>): Long? = null
}

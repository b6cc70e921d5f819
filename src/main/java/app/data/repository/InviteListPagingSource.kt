package app.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.LoadException
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.InviteListResponse
import com.oblevel.topic.data.model.UserInfo
import com.oblevel.topic.data.model.OblevelTopicRequest

/**
 * Pages the invite list. The owner's user info is passed to userInfoCallback on refresh.
 */
class InviteListPagingSource(
    private val token:String?,
    private val mOblevelTopicDataSource: UserRepository,
    private val userInfoCallback:(UserInfo)->Unit
):PagingSource<Long, InviteListResponse.Friend>(){
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, InviteListResponse.Friend> {
        if (token==null) return LoadResult.Error(throwable = Exception("token == null"))
        // A cursor is sent only for Append loads. Refresh and Prepend send null.
        val last = if (params is LoadParams.Append) params.key else null
        return when (val response=ApiCallHelper.safeApiCall({
            val response = mOblevelTopicDataSource.service.getInviteList(
                OblevelTopicRequest.createSigned(
                    requestToken = token,
                    last = last
                )
            )
            val body = response.body()
            if (response.isSuccessful && body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                Result2.Error(body?.msg ?: "获取好友列表失败", body?.code)
            }
        }, "获取好友列表失败")) {
            is Result2.Success -> {
                if (params is LoadParams.Refresh){
                    userInfoCallback(response.data.userInfo)
                }
                // An empty first load becomes a LoadException error, so the UI can show its
                // no-data state.
                if ((response.data.list.isNullOrEmpty()) && params.key == null) {
                    // 首次加载无数据
                    LoadResult.Error(LoadException())
                } else {
                    // Appending stops when hasEnd is true; otherwise the server's `last` is the
                    // next cursor.
                    LoadResult.Page(response.data.list.orEmpty(), null, if (response.data.hasEnd) null else response.data.last)
                }
            }

            is Result2.Error -> LoadResult.Error(Exception(response.errorMessage))

            else -> LoadResult.Error(Exception("Impossible"))
        }
    }

    // Refresh always starts again from the first page.
    override fun getRefreshKey(state: PagingState<Long, InviteListResponse.Friend>): Long? = null
}

/*
 * Loads a paged friend ranking for one stage from the ranking endpoint of UserRepository.service
 * and turns each reply into a Paging LoadResult. Each load builds a signed request from the token,
 * the stage and a cursor sent as last. A reply counts as success only when the HTTP call succeeds,
 * a body exists and its code is 0. On refresh, any reward info in the reply goes to rewardCallback
 * before the page is built. Paging only moves forward, because prevKey is always null.
 */
package app.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.LoadException
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.FriendListResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class FriendListPagingSource(
    private val token:String?,
    private val stage:String,
    private val mOblevelTopicDataSource: UserRepository,
    private val rewardCallback:(FriendListResponse.RewardInfo)->Unit
    ):PagingSource<Long, FriendListResponse.Friend>(){
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, FriendListResponse.Friend> {
        // A null token fails every load at once, before any network call.
        if (token==null) return LoadResult.Error(throwable = Exception("token == null"))
        // Only Append carries a cursor, so Refresh and Prepend send last as null.
        val last = if (params is LoadParams.Append) params.key else null
        return when (val response=ApiCallHelper.safeApiCall({
            val response = mOblevelTopicDataSource.service.getRankList(
                OblevelTopicRequest.createSigned(
                    requestToken = token,
                    stage = stage,
                    last = last
                )
            )
            val body = response.body()
            if (response.isSuccessful && body != null && body.code == 0) {
                Result2.Success(body)
            } else {
                Result2.Error(body?.msg ?: "获取好友贡献榜失败", body?.code)
            }
        }, "获取好友贡献榜失败")) {
            is Result2.Success -> {
                if (params is LoadParams.Refresh) {
                    // This runs on every successful refresh, even when the list is empty and the
                    // load then ends as an error.
                    response.data.rewardInfo?.let(rewardCallback)
                }
                // An empty list with a null key is reported as LoadException rather than an empty
                // page, while an empty appended page is still returned as a Page.
                if ((response.data.list.isNullOrEmpty()) && params.key == null) {
                    // 首次加载无数据
                    LoadResult.Error(LoadException())
                } else {
                    // For example, hasEnd false and last 20 give nextKey 20, so the next Append
                    // sends last=20. If hasEnd is true, or last is null, nextKey is null and
                    // paging stops.
                    LoadResult.Page(response.data.list.orEmpty(), null, if (response.data.hasEnd == true) null else response.data.last)
                }
            }

            is Result2.Error -> LoadResult.Error(Exception(response.errorMessage))

            else -> LoadResult.Error(Exception("Impossible"))
        }
    }

    // Refresh always starts again from the first page.
    override fun getRefreshKey(state: PagingState<Long, FriendListResponse.Friend>): Long? = null
}

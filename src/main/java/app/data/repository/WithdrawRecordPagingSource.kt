/*
 * Loads withdrawal records for Paging 3, keyed by the id of the last record seen. Each load runs
 * WithdrawRecordLambda through ApiCallHelper.safeCall and turns its Result2 into a page or an
 * error; pages only append.
 */
package app.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.LoadException
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.WithdrawRecordList

class WithdrawRecordPagingSource(
    private val token: String?,
    private val mOblevelTopicDataSource: UserRepository
) : PagingSource<Long, WithdrawRecordList.WithdrawRecord>() {
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, WithdrawRecordList.WithdrawRecord> {
        token ?: return LoadResult.Error(Exception("token == null"))
        // Only appends carry a key; refresh and prepend ask for the first page with a null key.
        val key = if (params is LoadParams.Append) params.key else null
        val result = ApiCallHelper.safeCall(WithdrawRecordLambda(mOblevelTopicDataSource, token, key), "获取提现记录失败")
        return when (result) {
            is Result2.Success -> {
                val tempList = result.data.list
                // An empty or null first page is reported as a LoadException error; an empty later
                // page still becomes a Page.
                if (tempList.isNullOrEmpty() && params.key == null) {
                    // 第一页为空时以 LoadException 通知
                    return LoadResult.Error(throwable = LoadException())
                } else {
                    LoadResult.Page(
                        data = tempList,
                        prevKey = null,
                        nextKey = if (result.data.finish) null else tempList.lastOrNull()?.id
                    )
                }
            }

            is Result2.Error -> {
                LoadResult.Error(Exception(result.errorMessage))
            }

            else -> {
                LoadResult.Error(Exception("Impossible"))
            }
        }
    }

    // Refresh always starts again from the first page.
    override fun getRefreshKey(state: PagingState<Long, WithdrawRecordList.WithdrawRecord>): Long? = null
}

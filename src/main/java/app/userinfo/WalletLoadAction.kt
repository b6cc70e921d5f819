package app.userinfo

import app.data.Result
import app.data.repository.FetchUserGoldList
import app.event.Event
import app.util.safeCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 钱包金币明细加载过程 */
internal suspend fun GoldListViewModel.walletLoadAction(pageNumber: String, pageSize: String) {
    val result = safeCall(FetchUserGoldList(repository.getRemoteApi(), pageNumber, pageSize), "获取金币明细失败")

    withContext(Dispatchers.Main) {
        when (result) {
            is Result.Success -> {
                // The stored userGold.current is updated from this response before the list state
                // is posted.
                val fromApi = result.data

                //接口返回内容无误
                repository.updateUserField("userGold.current", fromApi.userGold.current)
                postState(userGoldListResponse = fromApi)
            }
            is Result.Error ->
                postState(walletError = Event(result.message))
        }
    }

}

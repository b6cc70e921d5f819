/*
 * Fetches the gold detail list through safeCall, passing a fixed failure message. Then, on Main,
 * it either stores the returned current gold value and posts the list, or posts the error message
 * as a walletError event.
 */
package app.userinfo

import app.data.result.Result2 as Result
import app.util.ApiCallHelper.safeCall
import app.data.repository.FetchUserGoldList
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 钱包金币明细加载过程 */
internal suspend fun GoldListViewModel.walletLoadAction(token: String, type: String?) {
    val result = safeCall(FetchUserGoldList(repository.getRemoteApi(), token, type), "获取金币明细失败")

    withContext(Dispatchers.Main) {
        when (result) {
            is Result.Success -> {
                // result.data is the whole list response, including its userGold summary.
                val fromApi = result.data

                //接口返回内容无误
                repository.updateUserField("userGold.current", fromApi.userGold.current)
                GoldListViewModel.postState(this@walletLoadAction, goldList = fromApi)
            }
            is Result.Error ->
                GoldListViewModel.postState(this@walletLoadAction, walletError = Event(result.errorMessage))
        }
    }

}

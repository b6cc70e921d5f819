/*
 * Finishes a reward mission after the video has played, taking its inputs from the
 * RewardResultCallback it is given. The completeMission result picks one of three callback
 * outcomes. On success it shows a gold toast, credits the gold locally, saves it in the background
 * and asks the repository to check the mission.
 */
package app.util

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.oblevel.topic.R
import com.oblevel.topic.data.model.CompleteMissionResponse
import app.appeal.GoldHintLayout
import app.bootstrap.AppContext
import app.data.result.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ApiCallHelper

/** 激励视频播放完成后调用，使用 callbackHost 的 taskId/missionId/callback */
class CompleteMissionLauncher(
    private val callbackHost: RewardResultCallback
) {
    suspend fun start() {
        // With no token, it returns without calling the callback at all.
        val loginToken = AppContext.appViewModel.loggedInUser.value?.token ?: return
        val userId = AppContext.appViewModel.loggedInUser.value?.id
        val service = callbackHost.service
        val dataSource = service.repository.getRemoteApi()
        // Any result other than Result2.Success falls through to status 9.
        val executedFlow = ApiCallHelper.safeApiCall(
            { dataSource.completeMission(loginToken, userId, callbackHost.missionId) },
            "完成任务失败"
        )

        if (executedFlow is Result2.Success) {
            val response: CompleteMissionResponse = executedFlow.data
            if (response.code == 0) {
                val activity = callbackHost.activity
                val gold = callbackHost.gold
                Toast.makeText(activity, R.string.gold_float_hint, 1)
                    .apply {
                        // The custom GoldHintLayout view replaces the toast's default text view.
                        view = GoldHintLayout(activity, R.string.gold_float_hint, gold)
                        setGravity(17, 0, 0)
                        show()
                    }
                val remainCount = response.remainCount
                // 剩余次数用尽时任务视为已完成
                val finished = remainCount != null && remainCount <= 0
                if (finished) {
                    AppContext.appViewModel.markTaskDone(callbackHost.taskId)
                }

                callbackHost.callback(callbackHost.taskId, 0, callbackHost.gold, null, finished)
                val user = AppContext.appViewModel.loggedInUser.value
                val userGold = user?.userGold
                if (userGold != null) {
                    val added = callbackHost.gold.toLong()
                    // Nulls count as 0. For example, current 100, today 20 and gold 30 give 130
                    // and 50.
                    val newGold = userGold.copy((userGold.current ?: 0L) + added, (userGold.today ?: 0L) + added)

                    // The save runs on IO in the service's scope, so start does not wait for it.
                    service.viewModelScope.launch(Dispatchers.IO) { UserGoldUpdater(service, newGold).run() }
                }
                val currentUserId = AppContext.appViewModel.loggedInUser.value?.id
                service.repository.checkMission(loginToken, currentUserId, callbackHost.missionId.orEmpty(), callbackHost.taskId)
            } else {
                // A nonzero code reports status 8 with the server's message and no gold.
                callbackHost.callback(callbackHost.taskId, 8, 0, response.msg, null)
            }
        } else {
            callbackHost.callback(callbackHost.taskId, 9, 0, null, null)
        }
    }
}

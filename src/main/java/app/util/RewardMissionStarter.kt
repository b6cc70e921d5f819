/*
 * Starts a rewarded-video task. It first creates a mission on the server. If that works, it builds
 * a rewarded-video AdView for the slot and attaches a listener. The listener holds a
 * RewardResultCallback, which completes the mission later. Every failure before the ad is built
 * goes straight to the caller's callback with a distinct status and zero gold.
 */
package app.util

import android.app.Activity
import com.fenvezo.polyunion.view.AdConfig
import com.fenvezo.polyunion.view.AdRequestConfig
import com.fenvezo.polyunion.view.AdView
import com.oblevel.topic.data.model.CreateMissionResponse
import com.oblevel.topic.data.model.TaskItem
import app.bootstrap.AppContext
import app.data.result.Result2
import kotlin.jvm.internal.Ref
import app.util.ApiCallHelper

/** 激励视频流程：创建任务 → 拉取激励广告 → 播放完成后完成任务 */
class RewardMissionStarter(
    private val service: TaskViewModel,
    private val taskId: String,
    private val slotId: String,
    private val taskItem: TaskItem,
    private val activity: Activity,
    private val eventName: String?,
    private val positionName: String?,
    private val callback: (taskId: String, status: Int, gold: Int, msg: String?, finished: Boolean?) -> Unit
) {
    suspend fun start() {
        // Without a logged-in token the flow stops and reports status 4 through the callback.
        val loginToken = AppContext.appViewModel.loggedInUser.value?.token ?: run {
            callback(taskId, 4, 0, null, null)
            return
        }
        val userId = AppContext.appViewModel.loggedInUser.value?.id
        val dataSource = service.repository.getRemoteApi()
        // The result is wrapped by ApiCallHelper, so a failed request comes back as a non-Success
        // result rather than an exception.
        val executedFlow = ApiCallHelper.safeApiCall({ dataSource.createMission(loginToken, userId, taskId) }, "创建任务失败")

        if (executedFlow is Result2.Success) {
            val response: CreateMissionResponse = executedFlow.data
            // The ad is requested only when code is 0 and status is 3. Any other pair ends in
            // status 4.
            if (response.code == 0 && response.status == 3) {
                val taskGold = taskItem.config.taskGold
                // The mission id from the server and the task's configured gold are bundled here.
                // CompleteMissionLauncher later reads them back from this object.
                val result = RewardResultCallback(
                    service, eventName, positionName, response.missionId, activity, taskGold, taskId, callback
                )
                val adView = AdView(
                    activity,
                    AdRequestConfig.Builder()
                        .AdSize(AdConfig.AD_TYPE_REWARDVIDEO)
                        .slotId(slotId)
                        .widthPX(1080)
                        .heightPX(1920)
                        .build()
                )
                // This is a mutable boolean holder, starting false, given to the listener along
                // with the ad view and the result callback.
                val watchedRef = Ref.BooleanRef().apply { element = false }
                adView.setRewardVideoListener(RewardAdListener(activity, adView, result, watchedRef))
            } else {
                // Status 4 is reused here, but this time it carries the server's message.
                callback(taskId, 4, 0, response.msg, null)
            }
        } else {
            // A failed createMission request reports status 5.
            callback(taskId, 5, 0, null, null)
        }
    }
}

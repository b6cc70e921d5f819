/*
 * Acts as a two-boolean function that the reward ad listener calls. A completed play records an
 * analytics event if one was given, then starts CompleteMissionLauncher in the service scope.
 * Other outcomes report status 6 or 7 with no gold.
 */
package app.util

import android.app.Activity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** 激励视频结果回调：播放完成时上报埋点并完成任务，否则以状态 6 或 7 回调 */
class RewardResultCallback(
    val service: TaskViewModel,
    val eventName: String?,
    val positionName: String?,
    val missionId: String?,
    val activity: Activity,
    val gold: Int,
    val taskId: String,
    val callback: (taskId: String, status: Int, gold: Int, msg: String?, finished: Boolean?) -> Unit
) : (Boolean, Boolean) -> Unit {

    /**
     * playedComplete wins over downloadFailed. For example, (true, true) completes the mission,
     * (false, true) gives 6 and (false, false) gives 7.
     */
    override fun invoke(playedComplete: Boolean, downloadFailed: Boolean) {
        if (playedComplete) {
            // 激励视频播放完成后，上报埋点
            if (eventName != null) {
                if (positionName != null) {
                    // "_show" is added to the name, so an event "sign" is sent as "sign_show".
                    AnalyticsReporter.trackEvent(eventName + "_show", hashMapOf("position" to positionName))
                } else {
                    AnalyticsReporter.trackEvent(eventName + "_show")
                }
            }
            service.viewModelScope.launch {
                // The launcher gets this object and reads its fields from it.
                CompleteMissionLauncher(this@RewardResultCallback).start()
            }
        } else if (downloadFailed) {
            callback(taskId, 6, 0, null, null)
        } else {
            callback(taskId, 7, 0, null, null)
        }
    }
}

package app.util

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext as AppInstance
import app.client.core.data.account.UserRepository
import app.init.ToastUtils
import com.oblevel.topic.R
import kotlinx.coroutines.launch

open class TaskViewModel : ViewModel() {

    /**
     * TaskRepositoryFactory is the lazy initializer, so getInstance is called once, on first
     * access.
     */
    val repository by lazy(TaskRepositoryFactory)

    /**
     * Holds true while a task request is in progress; the default callback sets it back to false.
     */
    val rewardState = MutableLiveData<TaskUiModel>()

    object TaskRepositoryFactory : () -> UserRepository {
        override fun invoke(): UserRepository = UserRepository.getInstance()
    }

    /**
     * @param taskId 任务id
     * @param activity 当前页面
     * @param analyticsEventName 上报事件名称
     * @param analyticsPosition 上报事件位置参数
     * @param sendTaskCompleteMessage 任务完成结果回调，参数依次为：
     * taskId 任务 Id；
     * state 任务执行状态：1. 奖励任务不存在；2. 奖励任务已完成；3. 奖励任务没有配置奖励slot；4、8. 显示 errorMessage，为空时显示默认文案；
     * history 任务完成个数（只适用于完成状态，非完成状态为 0）；
     * errorMessage 错误文案；
     * burstSuccess 是否爆炸。
     */
    open fun startRewardTask(
        taskId: String,
        activity: Activity,
        analyticsEventName: String? = null,
        analyticsPosition: String? = null,
        sendTaskCompleteMessage: (taskId: String, state: Int, history: Int, errorMessage: String?, burstSuccess: Boolean?) -> Unit = { _, state, history, errorMessage, _ ->
            rewardState.value = TaskUiModel(false)
            when (state) {
                1 -> ToastUtils.show(activity, R.string.account_error_unsupported_task)
                2 -> ToastUtils.show(activity, R.string.account_error_max_history_reached)
                3 -> ToastUtils.show(activity, R.string.account_error_missing_slot)
                4 -> ToastUtils.show(activity, errorMessage
                    ?: activity.getString(R.string.reward_video_error_4))
                5 -> ToastUtils.show(activity, R.string.reward_video_error_4)
                6 -> {
                    ToastUtils.show(activity, R.string.account_error_missing_slot)
                }
                7 -> ToastUtils.show(activity, R.string.reward_video_error_7)
                8 -> ToastUtils.show(activity, errorMessage
                    ?: activity.getString(R.string.reward_video_error_8))
                9 -> ToastUtils.show(activity, R.string.reward_video_error_8)
            }
        }
    ) {
        // Set before any check; a custom sendTaskCompleteMessage must reset rewardState itself, or
        // it stays true.
        rewardState.value = TaskUiModel(true)
        if (analyticsEventName != null) {
            if (analyticsPosition == null) {
                // The event name gets a "_click" suffix, e.g. "sign" becomes "sign_click";
                // position is sent only when given.
                AnalyticsReporter.trackEvent(eventId = analyticsEventName + "_click")
            } else {
                AnalyticsReporter.trackEvent(analyticsEventName + "_click", mapOf("position" to analyticsPosition))
            }
        }
        // A task absent from statusPrefs, or a null statusPrefs, reports state 1.
        val taskStatus = AppInstance.appViewModel.taskList.value?.find { it.topicId == taskId }
        if (taskStatus == null) {
            sendTaskCompleteMessage(taskId, 1, 0, null, null)
        } else if (taskStatus.finish) {
            // A finished task reports state 2 with history 1 without calling the repository.
            sendTaskCompleteMessage(taskId, 2, 1, null, null)
        } else {
            val slot = taskStatus.config.slot
            // A null or blank slot reports state 3 and no request is made.
            if (slot.isNullOrBlank()) {
                sendTaskCompleteMessage(taskId, 3, 0, null, null)
            } else {
                viewModelScope.launch {
                    // createMission, the reward ad, then completeMission (RewardMissionStarter)
                    RewardMissionStarter(this@TaskViewModel, taskId, slot, taskStatus, activity, analyticsEventName, analyticsPosition, sendTaskCompleteMessage).start()
                }
            }
        }
    }
}

/*
 * Loads the shared task list through the app view model, then posts a State to taskState with
 * loaded set. App tasks are settled by complete, which calls completeMission for the signed-in
 * user. On success the task list is reloaded and the report callback gets code 0; otherwise it
 * gets the error's code, or 1 when there is none. claimDownloadTask wraps this and shows a toast
 * through handleResult.
 */
package app.topic.core.ui.task

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import app.data.result.Result2
import app.init.ToastUtils
import app.util.ApiCallHelper
import com.oblevel.topic.R
import com.oblevel.topic.data.model.TaskItem
import kotlinx.coroutines.launch

/**
 * The task list's view model: loads the shared task list and settles app tasks (download, open,
 * score) through completeMission. Reward-video tasks go through app.util.TaskViewModel.startRewardTask.
 */
class TaskViewModel : app.util.TaskViewModel() {

    class State(var loaded: Boolean = false, var message: String? = null)

    /**
     * One State object is reused and re-posted on every load, so an observer clearing its message
     * changes it for later posts too.
     */
    val state = State()
    val taskState = MutableLiveData<State>()

    fun loadTaskItems() {
        viewModelScope.launch {
            AppContext.appViewModel.loadTasks()
            state.loaded = true
            taskState.value = state
        }
    }

    private suspend fun complete(id: String?): Result2<com.oblevel.topic.data.model.CompleteMissionResponse> {
        // Without a signed-in user no request is made, and an Error is returned at once.
        val user = AppContext.appViewModel.loggedInUser.value ?: return Result2.Error("未登录")
        return ApiCallHelper.safeApiCall({ repository.getRemoteApi().completeMission(user.token, user.id, id) }, "完成任务失败")
    }

    fun claimDownloadTask(missionId: String, topicId: String, activity: Activity, gold: Int, appid: String, callback: (Boolean) -> Unit) {
        // Passes null as the task. Only code and msg are used: the callback runs first, then the
        // toast.
        reportClaimedDownloadTask(missionId, topicId, activity, gold, null, appid) { _, code, _, msg, _ ->
            callback(code == 0)
            handleResult(activity, code, msg)
        }
    }

    fun reportClaimedDownloadTask(
        missionId: String, topicId: String, activity: Activity, gold: Int, task: TaskItem?, appid: String,
        report: (topicId: String, code: Int, gold: Int, msg: String?, isJump: Boolean?) -> Unit
    ) {
        viewModelScope.launch {
            val result = complete(missionId)
            if (result is Result2.Success) {
                AppContext.appViewModel.loadTasks()
                report(topicId, 0, gold, null, null)
            } else {
                // A non-Success result is taken to be an Error. A missing code becomes 1, and gold
                // is reported as 0.
                report(topicId, (result as Result2.Error).code ?: 1, 0, result.errorMessage, null)
            }
        }
    }

    fun reportCompletion(
        topicId: String, activity: Activity, appid: String,
        report: (topicId: String, code: Int, gold: Int, msg: String?, isJump: Boolean?) -> Unit
    ) {
        viewModelScope.launch {
            val result = complete(topicId)
            if (result is Result2.Success) {
                AppContext.appViewModel.loadTasks()
                // Here the reported gold is the server's rewardGold, whereas
                // reportClaimedDownloadTask echoes the gold it was given.
                report(topicId, 0, result.data.rewardGold.toInt(), null, null)
            } else {
                report(topicId, (result as Result2.Error).code ?: 1, 0, result.errorMessage, null)
            }
        }
    }

    fun handleResult(context: Context, code: Int, msg: String?) {
        if (code == 0) {
            // Code 0 shows the success string; any other code shows msg, or a fallback string when
            // msg is null.
            ToastUtils.show(context, R.string.account_task_perform_successfully)
        } else {
            ToastUtils.show(context, msg ?: context.getString(R.string.reward_video_error_8))
        }
    }
}

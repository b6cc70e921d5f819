package app.topic.core.ui.task

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppContext
import app.data.result.Result2
import app.init.ToastUtils
import app.main.core.download.DownloadListener
import app.main.core.task.TaskReporter
import app.util.ApiCallHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.data.model.TaskType
import com.oblevel.topic.ui.task.TaskFragment
import com.oblevel.topic.view.DownloadDialog
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** Ad rows go in lowest position first. */
class AdPositionComparator : Comparator<TaskAdapter.TaskAdItem> {
    override fun compare(a: TaskAdapter.TaskAdItem, b: TaskAdapter.TaskAdItem) = a.position.compareTo(b.position)
}

/** The network error view's retry: loads the tasks again. */
class RetryLoadListener(private val fragment: TaskFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.loadTaskItems()
    }
}

/** A message of the task view model (a failed claim) is shown once. */
class TaskStateObserver(private val fragment: TaskFragment) : Observer<TaskViewModel.State> {
    override fun onChanged(state: TaskViewModel.State) {
        state.message?.let { ToastUtils.show(fragment.requireContext(), it) }
        state.message = null
    }
}

/**
 * A task row's click: a reward-video task runs the reward ad, an app task shows its download
 * dialog, other tasks open their page.
 */
class OnTaskItemClickListener(private val fragment: TaskFragment) : TaskAdapter.OnItemClickListener {
    override fun onItemClick(taskItem: TaskItem) {
        if (taskItem.finish) return
        when (taskItem.config.taskType) {
            TaskType.video.name -> fragment.viewModel.startRewardTask(taskItem.topicId, fragment.requireActivity(), "task_video")
            TaskType.appdownload.name, TaskType.appopen.name, TaskType.appscore.name -> {
                val app = taskItem.config.appList?.firstOrNull { it.status == 0 } ?: return
                TaskFragment.showDownloadDialog(fragment, app, taskItem)
            }
            else -> taskItem.config.schema?.let { ARouter.getInstance().build(Uri.parse(it)).navigation(fragment.requireActivity()) }
        }
    }
}

/**
 * The download dialog's action: the mission is created (its id kept on the app), the task becomes
 * the fragment's pending task, settled on its next resume, and the app is opened, or its
 * downloaded APK installed, or the APK downloaded (the dialog shows the progress) and installed.
 */
class DownloadDialogCallback(
    private val dialog: DownloadDialog,
    private val fragment: TaskFragment,
    private val app: TaskItem.App,
    private val sharedState: Ref.ObjectRef<Any?>,
    private val taskItem: TaskItem,
) : DownloadListener {
    override fun onActionClick(dialog: DownloadDialog, fromUser: Boolean) {
        val context = fragment.requireContext()
        fragment.lifecycleScope.launch {
            val user = AppContext.appViewModel.loggedInUser.value ?: return@launch
            if (app.missionId == null) {
                val result = ApiCallHelper.safeApiCall({
                    fragment.viewModel.repository.getRemoteApi().createMission(user.token, user.id, taskItem.topicId)
                }, "创建任务失败")
                if (result is Result2.Success) app.missionId = result.data.missionId
            }
            sharedState.element = app.missionId
            fragment.pendingTask = TaskFragment.AppTask(System.currentTimeMillis(), app, taskItem)
            if (TaskReporter.isAppInstalled(context, app.packageName)) {
                val intent = context.packageManager.getLaunchIntentForPackage(app.packageName)
                if (intent != null && intent.resolveActivity(context.packageManager) != null) {
                    fragment.startActivity(intent)
                }
            } else if (TaskReporter.isApkDownloaded(AppContext.getInstance(), app) ||
                TaskReporter.download(AppContext.getInstance(), app)) {
                TaskReporter.install(fragment.requireActivity(), app)
            }
        }
    }
}

/** The download dialog closed: the fragment lets it go. */
class DownloadDismissListener(
    private val fragment: TaskFragment,
    private val app: TaskItem.App,
    private val sharedState: Ref.ObjectRef<Any?>,
    private val taskItem: TaskItem,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.downloadDialog = null
    }
}

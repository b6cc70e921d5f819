/*
 * Shows the daily task list with ad rows mixed in, and settles app tasks when the user comes back
 * to the screen. onCreateView builds the adapter with ad slots from the startup config and wires
 * the click and task-state observers. The first onResume after a view is created subscribes to the
 * shared task list and network-error data, and each update rebuilds the adapter rows. Every
 * onResume resumes native ads, refreshes the download dialog, and then either loads tasks or
 * settles pendingTask by claiming or reporting it. showDownloadDialog registers a progress
 * callback for each app in the adapter, and onDestroy unregisters those callbacks and frees the
 * ads.
 */
package com.oblevel.topic.ui.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.data.model.TaskType
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.topic.view.DownloadDialog
import com.oblevel.sdk.news.view.HintView
import com.oblevel.topic.view.RewardDialog
import app.bootstrap.AppContext as AppInstance
import app.topic.core.ui.task.AdPositionComparator
import app.topic.core.ui.task.DownloadDialogCallback
import app.topic.core.ui.task.DownloadDismissListener
import app.topic.core.ui.task.OnTaskItemClickListener
import app.topic.core.ui.task.RetryLoadListener
import app.topic.core.ui.task.TaskAdapter
import app.topic.core.ui.task.TaskStateObserver
import app.topic.core.ui.task.TaskViewModel
import app.util.AnalyticsReporter
import app.main.core.task.TaskReporter
import app.init.ToastUtils
import kotlin.jvm.internal.Ref

class TaskFragment : Fragment() {

    /**
     * A task the user left the screen to do; ts is in milliseconds and onResume checks it against
     * System.currentTimeMillis() to see whether enough time has passed.
     */
    data class AppTask(
        val ts: Long,
        val app: TaskItem.App,
        val taskItem: TaskItem,
    )

    val viewModel: TaskViewModel by lazy { ViewModelProvider(this).get(TaskViewModel::class.java) }
    private lateinit var taskList: RecyclerView
    private lateinit var loadingDialog: CommonLoadingDialog
    private lateinit var hintView: HintView
    private lateinit var adapter: TaskAdapter
    /**
     * Keeps onResume from adding the task-list and network-error observers again on every resume.
     */
    private var isObserving = false
    private lateinit var rewardDialog: RewardDialog
    var downloadDialog: DownloadDialog? = null
    private var source: String? = null

    /**
     * Read and then set back to null by the next onResume, so each recorded task is settled at
     * most once.
     */
    var pendingTask: AppTask? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_task, container, false)
        // A value of "profile" makes each non-empty task list update log a "profile_task_show"
        // event.
        source = arguments?.getString("source")
        loadingDialog = CommonLoadingDialog.create(requireContext())
        taskList = root.findViewById(R.id.task_list)
        hintView = root.findViewById(R.id.hint_view)
        taskList.layoutManager = LinearLayoutManager(requireActivity())
        val adItems = getAdItems()
        // Rows start empty and are filled by the task-list observer set up in onResume.
        adapter = TaskAdapter(requireContext(), lifecycleScope, mutableListOf(), adItems)
        taskList.adapter = adapter
        adapter.onItemClickListener = OnTaskItemClickListener(this)
        viewModel.taskState.observe(viewLifecycleOwner, TaskStateObserver(this))
        // Set to false for each new view, so the first resume binds fresh observers to the new
        // viewLifecycleOwner.
        isObserving = false
        rewardDialog = RewardDialog(
            requireActivity() as AppCompatActivity,
            slotId = AppInstance.appViewModel.startupConfig.value?.adverList?.readDetailAdver?.slot,
            sceneId = "oblevel_read_detail_ad",
        )
        return root
    }

    /**
     * Configured positions count from 1 and are turned into 0-based indexes; non-positive ones are
     * dropped, so location [1, 4, 0] gives ad items at 0 and 3. Returns an empty list when
     * restricted, when the slot id is blank, or when there are no positions.
     */
    private fun getAdItems(): MutableList<TaskAdapter.TaskAdItem> {
        val slot = if (AppInstance.isRestricted) {
            null
        } else {
            AppInstance.appViewModel.startupConfig.value?.adverList?.taskAdver
        }
        val slotId = slot?.slot
        val positions = slot?.location
        if (slotId.isNullOrBlank() || positions.isNullOrEmpty()) {
            return mutableListOf()
        }
        return positions.filter { it > 0 }.map {
            TaskAdapter.TaskAdItem(it - 1, slotId)
        }.toMutableList()
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardDialog.cancel()
        loadingDialog.cancel()
        downloadDialog?.cancel()
        // Native ads are destroyed and dropped from their rows so they are not kept past the
        // fragment.
        for (adapterRow in this.adapter.rows) {
            adapterRow.adItem?.let {
                it.nativeAd?.onDestroy()
                it.nativeAd = null
            }
        }
        // Removes each progress callback that showDownloadDialog registered, one per app.
        for ((app, appCallback) in this.adapter.appCallbacks) {
            TaskReporter.callbackRegistry.unregister(app, appCallback)
        }
    }

    override fun onResume() {
        super.onResume()
        rewardDialog.resumeAd()

        if (!isObserving) {
            isObserving = true
            // Only "daily" tasks are kept, and in restricted mode tasks of type "video" are also
            // dropped. An empty result shows the network-error view with a retry action.
            AppInstance.appViewModel.taskList.observe(viewLifecycleOwner, object : Observer<List<TaskItem>> {
                override fun onChanged(tasks: List<TaskItem>) {
                    val filteredTasks = tasks
                        .filter {
                            it.topicType == "daily" &&
                                (!AppInstance.isRestricted || (AppInstance.isRestricted && it.config.taskType != "video"))
                        }
                    if (filteredTasks.isEmpty()) {
                        hintView.changeToNetworkErrorView(onClickListener = RetryLoadListener(this@TaskFragment))
                        taskList.visibility = View.GONE
                    } else {
                        hintView.visibility = View.GONE
                        taskList.visibility = View.VISIBLE
                        adapter.rows.clear()
                        adapter.rows.addAll(filteredTasks.map { TaskAdapter.TaskAdapterRow(it) })
                        // Ad rows go in at their configured positions, lowest first
                        for (adItem in adapter.adItems.sortedWith(AdPositionComparator())) {
                            // Indexes are in the combined list, so an ad past the end is skipped;
                            // with tasks T1 T2 T3 and ads at 0 and 3 the result is A T1 T2 A T3.
                            if (adItem.position <= adapter.rows.size) {
                                adapter.rows.add(adItem.position, TaskAdapter.TaskAdapterRow(adItem = adItem))
                            }
                        }
                        adapter.notifyDataSetChanged()
                        if (source == "profile") {
                            AnalyticsReporter.trackEvent("profile_task_show")
                        }
                    }
                }
            })
            // Only a true value changes the view; false leaves the current hint as it is.
            AppInstance.appViewModel.networkError.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(error: Boolean) {
                    if (error) {
                        hintView.showHint(R.string.network_error_hint, R.mipmap.ic_network_error)
                    }
                }
            })
        }

        for (adapterRow in this.adapter.rows) {
            adapterRow.adItem?.nativeAd?.onResume()
        }
        downloadDialog?.refreshState()

        // With no pending task, tasks are reloaded unless the view model is not yet loaded and the
        // shared list already has items, in which case the rows are only redrawn.
        val cachedTask = pendingTask
        if (cachedTask == null) {
            if (!viewModel.state.loaded && !AppInstance.appViewModel.taskList.value.isNullOrEmpty()) {
                adapter.notifyDataSetChanged()
            } else {
                viewModel.loadTaskItems()
            }
        } else {
            adapter.notifyDataSetChanged()
            // Download tasks with reportType 1 are claimed right away with no wait, and only when
            // a missionId exists; a successful claim closes the dialog.
            if (cachedTask.taskItem.config.taskType == TaskType.appdownload.name &&
                cachedTask.app.reportType == 1) {
                if (cachedTask.app.missionId != null) {
                    viewModel.claimDownloadTask(
                        cachedTask.app.missionId!!,
                        cachedTask.taskItem.topicId,
                        requireActivity(),
                        cachedTask.app.gold,
                        cachedTask.app.appid
                    ) { success ->
                        if (success) {
                            downloadDialog?.cancel()
                        }
                    }
                }
            } else {
                // Seconds the user must stay away before the task counts: 8 for appscore, 58 for
                // every other type. For example, an appopen task left 30 seconds ago is too early.
                val seconds = when (cachedTask.taskItem.config.taskType) {
                    TaskType.appdownload.name -> 58
                    TaskType.appopen.name -> 58
                    TaskType.appscore.name -> 8
                    else -> 58
                }
                // ts is in milliseconds, so the wait is multiplied by 1000 before comparing.
                if (System.currentTimeMillis() - cachedTask.ts > seconds * 1000) {
                    if (cachedTask.taskItem.config.taskType == TaskType.appdownload.name) {
                        // Only reportType 2 with a missionId is reported here; other download
                        // report types do nothing at this point.
                        if (cachedTask.app.reportType == 2 && cachedTask.app.missionId != null) {
                            // Closes the dialog and logs completion when code is 0, and always
                            // passes the result to handleResult.
                            val report = { topicId: String, code: Int, gold: Int, msg: String?, isJump: Boolean? ->
                                if (code == 0) {
                                    downloadDialog?.cancel()
                                    AnalyticsReporter.trackEvent("download_task_complete", mapOf("p" to cachedTask.app.packageName))
                                }
                                viewModel.handleResult(requireContext(), code, msg)
                            }
                            // The task is looked up again by topicId in the current shared list;
                            // if it is missing, failure code 1 is passed straight to report
                            // without calling the view model.
                            val task = AppInstance.appViewModel.taskList.value?.let { list ->
                                list.filter { item -> item.topicId == cachedTask.taskItem.topicId }.firstOrNull()
                            }
                            if (task == null) {
                                report(cachedTask.taskItem.topicId, 1, 0, null, null)
                            } else {
                                viewModel.reportClaimedDownloadTask(
                                    cachedTask.app.missionId!!,
                                    cachedTask.taskItem.topicId,
                                    requireActivity(),
                                    cachedTask.app.gold,
                                    task,
                                    cachedTask.app.appid,
                                    report
                                )
                            }
                        }
                    } else {
                        // Non-download tasks report completion; only appopen and appscore log a
                        // completion event on success.
                        viewModel.reportCompletion(cachedTask.taskItem.topicId, requireActivity(), cachedTask.app.appid) { topicId, code, gold, msg, isJump ->
                            if (code == 0) {
                                downloadDialog?.cancel()
                                when (cachedTask.taskItem.config.taskType) {
                                    TaskType.appopen.name -> {
                                        AnalyticsReporter.trackEvent("open_task_complete", mapOf("p" to cachedTask.app.packageName))
                                    }
                                    TaskType.appscore.name -> {
                                        AnalyticsReporter.trackEvent("score_task_complete", mapOf("p" to cachedTask.app.packageName))
                                    }
                                }
                            }
                            viewModel.handleResult(requireContext(), code, msg)
                        }
                    }
                } else {
                    // Returning too early shows an install reminder, except for appscore tasks,
                    // which give no message.
                    if (cachedTask.taskItem.config.taskType != TaskType.appscore.name) {
                        ToastUtils.show(AppInstance.appContext, R.string.please_install_app)
                    }
                }
            }
            pendingTask = null
        }
    }

    companion object {
        /**
         * Builds and shows a download dialog for app and makes it the fragment's current dialog.
         * The dialog callback and dismiss listener share sharedState, and progress reaches the
         * dialog through a callback registered once per app.
         */
        fun showDownloadDialog(fragment: TaskFragment, app: TaskItem.App, taskItem: TaskItem) {
            // State shared between the dialog's callback and its dismiss listener
            val sharedState = Ref.ObjectRef<Any?>()
            val downloadDialog = DownloadDialog(
                fragment.requireContext(),
                R.style.Dialog_Fullscreen
            ).apply {
                targetApp = app
                iconUrl = app.icon
                titleText = app.appName
                subtitleText = app.desc
                hintText = app.tips
                listener = DownloadDialogCallback(this, fragment, app, sharedState, taskItem)
                setOnDismissListener(DownloadDismissListener(fragment, app, sharedState, taskItem))
            }
            // The download's progress reaches the dialog that is showing through the app's callback
            fragment.adapter.appCallbacks.getOrPut(app) {
                // A negative progress refreshes the dialog state, and any other value is shown as
                // progress. The callback looks up fragment.downloadDialog on each call, so it
                // updates whichever dialog is current at that time.
                TaskReporter.AppCallback { _, progress ->
                    fragment.downloadDialog?.run { if (progress < 0) refreshState() else showProgress(progress) }
                }.also { TaskReporter.callbackRegistry.register(app, it) }
            }
            downloadDialog.show()
            // Refreshed after showing so the dialog matches the app's current download state at
            // once.
            downloadDialog.refreshState()
            // Stored so onResume, onDestroy and the progress callback work on this newest dialog.
            fragment.downloadDialog = downloadDialog
        }
    }
}

package topic.app.core.ui.settings

import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.LoadState
import app.base.LoadException
import app.bootstrap.AppContext
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import com.oblevel.topic.data.model.ReadInfo
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.ui.settings.ReadDetailsActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import topic.app.core.ui.settings.adapter.TaskAdapter

/** Loads the task list; the reading tasks (those with a read count) become the screen's tasks. */
suspend fun ReadDetailsActivity.loadTaskList() {
    AppContext.appViewModel.taskList.observe(this) { list ->
        viewModel.taskStatus.value = list.filter { it.config.readCount != null }
    }
    AppContext.appViewModel.loadTasks()
}

/** Hands the read-reward pages to the list and follows its first-page load for the hint. */
suspend fun ReadDetailsActivity.observeReadDetails() = coroutineScope {
    launch { viewModel.readList.collectLatest { mReadListAdapter.submitData(it) } }
    mReadListAdapter.loadStateFlow.collectLatest { states ->
        val refresh = states.refresh
        if (refresh is LoadState.Error) {
            if (refresh.error is LoadException) mHintView.show(R.string.empty, R.drawable.no_record)
            else mHintView.showWithAction(ReadRetryListener(this@observeReadDetails))
        } else if (refresh is LoadState.NotLoading) {
            mHintView.visibility = View.GONE
        }
    }
}

class ReadRetryListener(private val activity: ReadDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.mReadListAdapter.retry()
}

/** Shows the read count and today's read gold. */
class ReadSummaryObserver(private val activity: ReadDetailsActivity) : Observer<ReadInfo?> {
    override fun onChanged(value: ReadInfo?) {
        activity.mReadNum.text = String.format(activity.getString(R.string.tip_one_right), value?.total ?: 0)
        activity.mTodayGold.text = String.format(activity.getString(R.string.gold), value?.todayGold ?: 0)
    }
}

/** Fills the task rows; the task section shows only when there are reading tasks. */
class TaskStatusObserver(private val activity: ReadDetailsActivity) : Observer<List<TaskItem>> {
    override fun onChanged(value: List<TaskItem>) {
        activity.mReadTaskAdapter.items.clear()
        activity.mReadTaskAdapter.items.addAll(value)
        activity.mReadTaskAdapter.notifyDataSetChanged()
        activity.mTaskUi.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
    }
}

/** An unfinished task opens its page. */
class TaskItemClickListener(private val activity: ReadDetailsActivity) : TaskAdapter.OnItemClickListener {
    override fun onItemClick(item: TaskItem) {
        if (item.finish) return
        item.config.schema?.let { ARouter.getInstance().build(Uri.parse(it)).navigation(activity) }
    }
}

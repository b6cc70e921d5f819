/*
 * Refreshes the sign button whenever the observed list changes, without reading the list: it stops
 * unless the latest sign state is SUCCESS with info, then looks up the fixed-topic video task and
 * calls updateSignButton.
 */
package app.sign.handlers

import androidx.lifecycle.Observer
import app.bootstrap.AppContext as AppInstance
import app.bootstrap.LoadStatus
import com.oblevel.topic.ui.sign.SignActivity

/**
 * 任务信息观察者 - 观察任务列表变化
 */
class SignTaskObserver<T : Any>(
    private val activity: SignActivity
) : Observer<List<T>> {
    override fun onChanged(t: List<T>) {
        val signInfo = AppInstance.appViewModel.signInState.value?.takeIf {
            it.status == LoadStatus.SUCCESS
        }?.info ?: return
        val signVideoTaskItem = AppInstance.appViewModel.taskList.value?.filter {
            it.topicId == "20462ede4f788e20"
        }?.firstOrNull()
        SignActivity.updateSignButton(activity, signInfo, signVideoTaskItem)
    }
}

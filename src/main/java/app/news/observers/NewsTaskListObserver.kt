/*
 * Ignores the emitted value and rebuilds the sign view from the shared app view model. It uses the
 * sign info only when the sign-in state has status SUCCESS, plus the first task matching a fixed
 * topic id; each is null when absent.
 */
package app.news.observers

import androidx.lifecycle.Observer
import app.bootstrap.LoadStatus
import app.bootstrap.AppContext
import com.oblevel.topic.ui.news.NewsTabFragment

class NewsTaskListObserver(val fragment: NewsTabFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val signInfo = AppContext.appViewModel.signInState.value?.takeIf {
            it.status == LoadStatus.SUCCESS
        }?.info

        // first task whose topic id matches the task id
        val taskItem = AppContext.appViewModel.taskList.value?.let {
            // filterTo copies every match into a new list before the first one is taken.
            it.filterTo(ArrayList()) { it.topicId == "20462ede4f788e20" }
        }?.let {
            // An empty match list gives null, just as a missing task list does.
            if (it.isEmpty()) {
                null
            } else {
                it[0]
            }
        }

        fragment.updateSignView(signInfo, taskItem)
    }
}

/*
 * Runs the same task lookup as NewsTaskListObserver, but takes the sign info from the emitted
 * SignInfo instead of the view model. A null emission, or one without SUCCESS status, passes null
 * info to updateSignView.
 */
package app.news.observers

import androidx.lifecycle.Observer
import app.bootstrap.LoadStatus
import app.bootstrap.SignInfo
import app.bootstrap.AppContext
import com.oblevel.topic.ui.news.NewsTabFragment

class NewsTaskObserver(val fragment: NewsTabFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val result = t as SignInfo?
        val signInfo = result?.takeIf {
            it.status == LoadStatus.SUCCESS
        }?.info

        // first task whose topic id matches the task id
        val taskItem = AppContext.appViewModel.taskList.value?.let {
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

package app.topic.core.ui.news

import android.view.View
import androidx.lifecycle.Observer
import app.bootstrap.AppContext
import app.util.AnalyticsReporter
import com.oblevel.topic.ui.news.NewsTabFragment

/** The small red pocket shows while the tab's state says so. */
class SmallRedPocketObserver(private val fragment: NewsTabFragment) : Observer<Boolean> {
    override fun onChanged(visible: Boolean) {
        fragment.smallRedPocketGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** The small red pocket's showing is reported once per change to visible. */
class ReadGuideObserver : Observer<Boolean> {
    override fun onChanged(visible: Boolean) {
        if (visible) AnalyticsReporter.trackEvent("oblevel_new_red_pocket_show", mapOf("position" to "small"))
    }

    companion object {
        val instance = ReadGuideObserver()
    }
}

/** The sign countdown ended: the sign entry is drawn again from the current sign info and task. */
class SignStateObserver(private val fragment: NewsTabFragment) : Observer<Boolean> {
    override fun onChanged(ended: Boolean) {
        if (!ended) return
        val viewModel = AppContext.appViewModel
        fragment.updateSignView(viewModel.signInState.value?.info, viewModel.taskList.value?.firstOrNull { it.topicId == "20462ede4f788e20" })
    }
}

/** A news id read elsewhere becomes the tab's last-read row on its next list. */
class LastReadObserver(private val fragment: NewsTabFragment) : Observer<String?> {
    override fun onChanged(id: String?) {
        if (!id.isNullOrBlank()) fragment.lastReadNewsId = id
    }
}

/** The read guide row: counted towards its 3 showings per user, then the news list is read. */
class GuideClickListener(private val fragment: NewsTabFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val userId = AppContext.appViewModel.loggedInUser.value?.id
        val key = "read_guide_count_$userId"
        AppContext.sharedPreferences.edit().putInt(key, AppContext.sharedPreferences.getInt(key, 0) + 1).apply()
        fragment.tabViewModel.setReadGuideVisible(false)
        AnalyticsReporter.trackEvent("oblevel_read_guide_click")
    }
}

package app.base.core.ui.read

import app.bootstrap.AppContext
import app.floatview.FloatingCallback
import com.oblevel.topic.ui.settings.YLWebViewActivity

/** The float button filled up: a logged-in reader claims the article's read reward. */
class FloatFinishHandler(private val activity: YLWebViewActivity) : FloatingCallback {
    override fun onFinished() {
        val token = AppContext.appViewModel.loggedInUser.value?.token ?: return
        val news = activity.simpleNewsBean ?: return
        activity.getViewModel().reportReadProgress(token, if (news.isVideo) "video" else "news", news.shareUrl, 30L)
    }
}

package app.base.core.ui.read

import com.oblevel.topic.ui.settings.YLWebViewActivity

/** The page navigated: the share menu shows only on the article itself. */
class NavigationChangeListener(private val activity: YLWebViewActivity) : (Boolean) -> Unit {
    override fun invoke(isNewsPage: Boolean) {
        activity.isNewsPage = isNewsPage
        activity.showShareMenu(isNewsPage && activity.simpleNewsBean?.isAd != true)
    }
}

/*
 * Keeps the bottom navigation selection, the status bar style and analytics in step with the
 * pager's selected page. On page 0 it also calls showRedPocketIfNeeded for a user without a token,
 * or shows a pending registration reward. isAltTabs decides whether page 2 means the account tab
 * or the treasure tab, mirroring the mapping BottomTabListener uses for taps.
 */
package app.bootstrap

import androidx.viewpager.widget.ViewPager
import app.util.AnalyticsReporter
import com.oblevel.sdk.news.utils.StatusBarUtil
import com.oblevel.topic.R
import com.oblevel.topic.TrueMainActivity

class TabPageChangeListener(private val activity: TrueMainActivity) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            // A missing user and a null token both take this branch, because the safe call yields
            // null in either case.
            if (AppContext.appViewModel.loggedInUser.value?.token == null) {
                TrueMainActivity.showRedPocketIfNeeded(activity)
            } else {
                val reward =
                    app.client.core.data.account.UserRepository.getInstance().registerReward
                // Nothing is shown when the repository holds no registration reward.
                if (reward != null) {
                    TrueMainActivity.showRegisterReward(activity, reward)
                }
            }
        }
        when (position) {
            0 -> activity.bottomNavigationView.setSelectedItemId(R.id.navigation_oblevel)
            1 -> activity.bottomNavigationView.setSelectedItemId(R.id.navigation_video)
            2 ->
                if (activity.isAltTabs) activity.bottomNavigationView
                    .setSelectedItemId(R.id.navigation_account) else activity.bottomNavigationView
                    .setSelectedItemId(R.id.navigation_treasure)

            3 -> activity.bottomNavigationView.setSelectedItemId(R.id.navigation_account)
            else -> activity.bottomNavigationView.setSelectedItemId(R.id.navigation_oblevel)
        }
        // setLightStatusBar gets true as its second argument for the video and treasure pages and
        // false for news and profile, and only the profile events pass immediate = true.
        when (position) {
            0 -> {
                StatusBarUtil.setLightStatusBar(activity, false, true)
                AnalyticsReporter.trackEvent(
                    "oblevel_tab_click_oblevel"
                )
            }

            1 -> {
                StatusBarUtil.setLightStatusBar(activity, true, true)
                AnalyticsReporter.trackEvent(
                    "oblevel_tab_click_video"
                )
            }

            2 -> if (activity.isAltTabs) {
                StatusBarUtil.setLightStatusBar(activity, false, true)
                AnalyticsReporter.trackEvent(
                    "oblevel_tab_click_profile",
                    immediate = true
                )
            } else {
                StatusBarUtil.setLightStatusBar(activity, true, true)
                AnalyticsReporter.trackEvent(
                    "oblevel_tab_click_treasure"
                )
            }

            else -> {
                StatusBarUtil.setLightStatusBar(activity, false, true)
                AnalyticsReporter.trackEvent(
                    "oblevel_tab_click_profile",
                    immediate = true
                )
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}

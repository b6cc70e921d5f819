/*
 * Styles the custom tab views of the invite TabLayout and keeps the activity's ViewPager in step
 * with the selected tab.
 */
package app.invite

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.oblevel.topic.R
import com.oblevel.topic.ui.invite.InviteActivity

/**
 * 邀请Activity的TabLayout监听器
 */
class InviteTabSelectionListener(private val activity: InviteActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // 设置选中的Tab样式
        tab.customView?.findViewById<TextView>(R.id.tabTitle)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tab.customView?.findViewById<View>(R.id.tab_line)?.visibility = View.VISIBLE
        // The tab position is used directly as the pager page index, so tab order and page order
        // must match.
        activity.viewPager.setCurrentItem(tab.position)
    }

    /**
     * Reverses the selected styling: a normal-weight title and a hidden indicator line.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        // 设置未选中的Tab样式
        tab.customView?.findViewById<TextView>(R.id.tabTitle)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tab.customView?.findViewById<View>(R.id.tab_line)?.visibility = View.GONE
    }

    /**
     * Reselecting a tab changes nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}

/*
 * Turns a bottom-navigation tap into a page change on the activity's pager without a scroll
 * animation, and returns false for any unknown item so that item is not shown as selected.
 */
package app.bootstrap

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblevel.topic.R
import com.oblevel.topic.TrueMainActivity

class BottomTabListener(private val activity: TrueMainActivity) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_oblevel -> activity.viewPager.setCurrentItem(0, false)
            R.id.navigation_video -> activity.viewPager.setCurrentItem(1, false)
            R.id.navigation_treasure -> activity.viewPager.setCurrentItem(2, false)

            // With isAltTabs the account tab maps to page 2, the same index treasure uses in the
            // default layout, instead of page 3.
            R.id.navigation_account -> if (activity.isAltTabs) activity.viewPager
                .setCurrentItem(2, false) else activity.viewPager.setCurrentItem(3, false)
            else -> return false
        }
        return true
    }
}

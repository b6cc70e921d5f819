/*
 * Supplies the main pager's pages and builds a new fragment for each position requested. With
 * useProfileTab, the profile page takes slot 2 in place of treasure and the count drops from four
 * to three.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.oblevel.topic.ui.news.NewsTabFragment
import com.oblevel.topic.ui.profile.ProfileFragment
import com.oblevel.topic.ui.treasure.TreasureFragment
import com.oblevel.topic.ui.video.VideoFragment

class MainPagerAdapter(
    fm: FragmentManager,
    private val useProfileTab: Boolean
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = if (useProfileTab) 3 else 4

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> NewsTabFragment()
        1 -> VideoFragment()
        // Slot 2 becomes the profile page when only three pages exist.
        2 -> if (useProfileTab) ProfileFragment() else TreasureFragment()
        3 -> ProfileFragment()
        else -> NewsTabFragment()
    }
}

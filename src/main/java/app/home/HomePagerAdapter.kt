/*
 * Supplies a ViewPager2 adapter with two pages, the news tab and the video tab.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Position 0 gives the news tab, and every other position gives the video tab.
        return if (position == 0) NewsTabFragment() else VideoTabFragment()
    }
}

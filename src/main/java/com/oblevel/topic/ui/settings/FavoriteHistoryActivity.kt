/*
 * Shows the user's favorites and browsing history as two swipeable tabs in a MyViewPager. onCreate
 * creates the two fragments, builds the tab strip and attaches a FragmentPagerAdapter that reads
 * the shared fragments list and titles. When the pager instantiates a page, the adapter swaps in
 * the fragment the FragmentManager actually holds. It then updates the activity fields and the
 * pager's references, so onActivityResult forwards results to the live fragment instances.
 */
package com.oblevel.topic.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.oblevel.topic.R
import com.oblevel.topic.view.MyViewPager
import shared.app.main.ui.settings.BackClickListener
import java.util.ArrayList

/**
 * 我的收藏、浏览历史
 */
@Route(path = "/app/favoritehistory")
class FavoriteHistoryActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: MyViewPager

    /**
     * Tab titles by page position; index 0 is favorites and 1 is history, matching the order of
     * the fragments list.
     */
    private val titles : ArrayList<String> = arrayListOf("我的收藏", "浏览历史")
    private var favoriteFragment : FavoriteFragment? = null
    private var historyFragment : HistoryFragment? = null

    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_history)

        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(BackClickListener(this))

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)

        // Favorite is added first and history second, so list index equals page position and lines
        // up with titles.
        if (favoriteFragment == null && historyFragment == null) {
            favoriteFragment = FavoriteFragment()
            historyFragment = HistoryFragment()
            fragments.add(favoriteFragment!!)
            fragments.add(historyFragment!!)
        }
        viewPager.favoriteFragment = favoriteFragment
        viewPager.historyFragment = historyFragment
        val size = titles.size
        for (i in 0 until size) {
            val newTab = tabLayout.newTab()
            val tv = TextView(this)
            tv.text = titles[i]
            newTab.customView = tv
            // The first tab is inserted at index 0 already selected; later tabs are appended.
            if (i == 0) {
                tabLayout.addTab(newTab, 0, true)
            } else {
                tabLayout.addTab(newTab)
            }
        }
        val adapter = FavoritePagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        // With the limit equal to the page count (2), neither page is destroyed when off screen,
        // so both fragments stay attached for result forwarding.
        viewPager.offscreenPageLimit = size
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both fragments receive every result; each one must check requestCode itself.
        favoriteFragment?.onActivityResult(requestCode, resultCode, data)
        historyFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the page currently shown is resumed; the other page's fragment is held at STARTED.
     */
    private inner class FavoritePagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * super.instantiateItem can return a fragment the FragmentManager already had, for example
         * one restored after recreation, instead of the one from getItem. Writing it back keeps
         * the list, the fields and the pager pointing at the same instance.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments[position] = fragment
            if (fragment is FavoriteFragment) { favoriteFragment = fragment; viewPager.favoriteFragment = fragment }
            if (fragment is HistoryFragment) { historyFragment = fragment; viewPager.historyFragment = fragment }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
}

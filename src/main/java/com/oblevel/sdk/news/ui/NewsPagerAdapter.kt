/*
 * Gives a pager one SubNewsFragment per TabBean and keeps existing fragments with their tabs when
 * the list changes. setDataList swaps the list, then sortList reorders the inherited mFragments
 * and mSavedState to match. notifyDataSetChanged then makes the pager ask getItemPosition where
 * each live fragment now sits.
 */
package com.oblevel.sdk.news.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.view.FragmentStatePagerAdapter

class NewsPagerAdapter(
    fm: FragmentManager,
    var mDataList: List<TabBean>,
    private val mType: String
) : FragmentStatePagerAdapter(fm) {
    /**
     * Read only when getItem creates a page, so existing pages keep the value they were built
     * with.
     */
    private var mUseImmerseTabLayout = false

    /**
     * 按mDataList的顺序对Fragment排序
     */
    private fun sortList() {
        val newFragments: ArrayList<Fragment?> = ArrayList()
        val newStates: ArrayList<Fragment.SavedState?> = ArrayList()
        for (i in mDataList.indices) {
            for (j in mFragments.indices) {
                val fragment = mFragments[j] as SubNewsFragment?
                if (fragment?.tabBean == mDataList[i]) {
                    // Pads both lists with nulls so index i can be set. For example, old pages [A,
                    // B] and new tabs [B, A]: at i=0 B is found at j=1, newFragments becomes [B,
                    // null] and newStates[0] takes mSavedState[1].
                    while (newFragments.size <= i || newFragments.size <= j) {
                        newFragments.add(null)
                    }
                    while (newStates.size <= i || newStates.size <= j) {
                        newStates.add(null)
                    }
                    newFragments[i] = fragment
                    fragment?.updateChannelPosition(i)
                    while (mSavedState.size <= i || mSavedState.size <= j) {
                        mSavedState.add(null)
                    }
                    newStates[i] = mSavedState[j]
                    break
                }
            }
        }
        // Tabs with no matching fragment keep a null slot that getItem fills later; fragments
        // whose tab is gone are dropped here.
        mFragments = newFragments
        mSavedState = newStates
    }

    override fun getItem(index: Int): Fragment {
        val fragment: Fragment
        // A slot past the end or left null gets a fresh page; only index 0 is flagged as the first
        // tab.
        if (mFragments.size <= index || mFragments[index] == null) {
            fragment = SubNewsFragment.newInstance(
                mDataList[index], mType, index == 0,
                mUseImmerseTabLayout, index
            )
        } else {
            fragment = mFragments[index]
        }
        return fragment
    }

    override fun getItemPosition(obj: Any): Int {
        // retrieve the actual channel position, then use it to align
        val frag = obj as SubNewsFragment
        val index = mFragments.indexOf(frag)
        // Fragments dropped by sortList report POSITION_NONE so the pager removes them; kept ones
        // report their new index.
        if (index == -1) {
            return POSITION_NONE
        }
        return index
    }

    fun setDataList(dataList: List<TabBean>, useImmerseTabLayout: Boolean) {
        mDataList = dataList
        mUseImmerseTabLayout = useImmerseTabLayout
        sortList()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mDataList[position].title
    }
}

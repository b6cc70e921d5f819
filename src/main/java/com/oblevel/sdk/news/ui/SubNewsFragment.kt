/*
 * Sets the base page type for news tabs, whose hooks default to no-ops, with isScrollTop and
 * canBackPress returning true. Its factory picks the concrete subclass from the tab's newsSource
 * and, for BAIDU_CPU, its channelType. The ARGUMENT_ keys name the fragment arguments; the novel
 * subclass shown here reads ARGUMENT_TAB_BEAN back.
 */
package com.oblevel.sdk.news.ui

import androidx.fragment.app.Fragment
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean

open class SubNewsFragment : Fragment() {

    /**
     * Left null, a page never equals any tab in NewsPagerAdapter.sortList, so it is dropped on
     * every setDataList.
     */
    open val tabBean: TabBean?
        get() = null

    open fun refreshData() {
    }

    open fun isScrollTop(): Boolean = true

    open fun scrollToTop(smooth: Boolean = false) {
    }

    open fun emulateClick(position: Int) {
    }

    /**
     * NewsPagerAdapter.sortList calls this with the page's new index after a reorder.
     */
    open fun updateChannelPosition(position: Int) {
    }

    open fun canBackPress() = true

    companion object {
        const val ARGUMENT_TAB_BEAN = "tabBean"
        const val ARGUMENT_TYPE = "type"
        const val ARGUMENT_IS_FIRST_TAB = "isFirstTab"
        const val ARGUMENT_USE_IMMERSE_TAB_LAYOUT = "use_immerse_tab_layout"
        const val ARGUMENT_CHANNEL_POSITION = "channel_position"

        fun newInstance(
            tabBean: TabBean,
            type: String,
            isFirstTab: Boolean,
            useImmerseTabLayout: Boolean,
            channelPosition: Int
        ): SubNewsFragment {
            // Checks run in order, so the first matching source wins. BAIDU_CPU maps to the Baidu
            // page only for the four listed channel types.
            return if (tabBean.newsSource == NewsBean.NewsSource.BYTEDANCE_DSP) {
                BytedanceDspSubNewsFragment.newInstance(tabBean, type, useImmerseTabLayout)
            } else if (tabBean.newsSource == NewsBean.NewsSource.BAIDU_CPU && (tabBean.channelType == TabBean.ChannelType.BAIDU_NEWS ||
                        tabBean.channelType == TabBean.ChannelType.SMALL_VIDEO || tabBean.channelType == TabBean.ChannelType.SMALL_VIDEO_GRID ||
                        tabBean.channelType == TabBean.ChannelType.SMALL_VIDEO_IMMERSIVE)
            ) {
                BaiduCpuSubNewsFragment.newInstance(tabBean, type, useImmerseTabLayout)
            } else if (tabBean.newsSource == NewsBean.NewsSource.KUAISHOU) {
                KsSubNewsFragment.newInstance(tabBean, type, useImmerseTabLayout)
            } else if (tabBean.newsSource == NewsBean.NewsSource.WEB) {
                WebSubNewsFragment.newInstance(tabBean)
            } else if (tabBean.newsSource == NewsBean.NewsSource.NOVEL) {
                BytedanceNovelSubNewsFragment.newInstance(tabBean)
            } else if (tabBean.newsSource == NewsBean.NewsSource.BAIDU_NOVEL) {
                BaiduNovelSubNewsFragment.newInstance(tabBean)
            } else {
                // Every other source, including BAIDU_CPU tabs of other channel types, lands here.
                // Only this path receives isFirstTab and channelPosition.
                CommonSubNewsFragment.newInstance(tabBean, type, isFirstTab, channelPosition)
            }
        }
    }
}

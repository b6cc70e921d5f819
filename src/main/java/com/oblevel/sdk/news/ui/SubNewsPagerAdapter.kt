/*
 * Builds one fragment per tab: a Bytedance DSP fragment for small-video grid or immersive
 * channels, and a common fragment otherwise. Each fragment gets the tab and type as arguments, and
 * common fragments also get the city. Non-null fragments held in fragments are reused. Titles of
 * local channels show a city name.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.SdkGlobals
import com.oblevel.sdk.news.view.BaseFragmentPagerAdapter

class SubNewsPagerAdapter(
    manager: FragmentManager,
    var tabs: List<TabBean>,
    val type: String,
    val city: String?
) : BaseFragmentPagerAdapter(manager) {

    /**
     * The condition reduces to a non-null fragment existing at this index in fragments; otherwise
     * a new one is built from tabs[position].
     */
    override fun getItem(position: Int): Fragment = if (fragments.size > position && (fragments.size <= position || fragments[position] != null)) {
        fragments[position]
    } else {
        tabs[position].let {
            when (it.channelType) {
                TabBean.ChannelType.SMALL_VIDEO_GRID, TabBean.ChannelType.SMALL_VIDEO_IMMERSIVE -> {
                    BytedanceDspSubNewsFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("tabBean", it)
                            putString("type", type)
                        }
                    }
                }
                else -> {
                    CommonSubNewsFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("tabBean", it)
                            putString("type", type)
                            putString("city", city)
                        }
                    }
                }
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Local channels prefer the constructor city, then the app-wide city; a null or blank name
        // falls back to the tab title.
        return if (tabs[position].isLocalChannel) {
            (city ?: SdkGlobals.appViewModel.cityLiveData.value?.cityName)?.takeIf {
                !it.isBlank()
            } ?: tabs[position].title
        } else {
            tabs[position].title
        }
    }

    override fun getCount() = tabs.size

    override fun getItemPosition(item: Any): Int {
        val position = fragments.indexOf(item as SubNewsFragment)
        // POSITION_NONE tells the ViewPager the page is gone, so it is removed and recreated.
        return if (position == -1) {
            POSITION_NONE
        } else {
            position
        }
    }
}

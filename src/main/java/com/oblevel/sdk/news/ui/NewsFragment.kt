/*
 * Shows a ViewPager of channel pages whose tabs come from the SDK config for the fragment's type,
 * and forwards page-level actions to the current page. Setup waits for sdkConfigLiveData: on
 * SUCCESS it reads the tab list and style, chooses between the built-in topLayout, an external
 * SlidingTabLayout given through setTabLayout, or the immersive TabLayout, fills NewsPagerAdapter,
 * restores a saved tab and then invokes the init callback. Colors and the external tab layout may
 * be set before the view exists; they are stored in fields and applied when the tabs are set up.
 * Refresh, scroll, click, back-press and visibility calls only reach the current page when it is a
 * SubNewsFragment.
 */
package com.oblevel.sdk.news.ui

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.databinding.OblevelSdkFragmentNewsBinding
import com.oblevel.sdk.news.databinding.OblevelSdkImmerseTabBinding
import com.oblevel.sdk.news.provider.CustomProvider
import com.oblevel.sdk.news.ui.channel.EditChannelActivity
import com.oblevel.sdk.news.utils.OnVideoListener
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.sdk.news.view.FlycoTabLayout.SlidingTabLayout
import logging.AppLogger

@Keep
class NewsFragment : Fragment() {
    @Keep
    companion object {
        const val TAG = "NewsFragment"

        /**
         * Values for ARGUMENT_TYPE; the type is passed to SdkConfig.getTabConfig, the pager
         * adapter and EditChannelActivity, and TYPE_NEWS is used when no type argument exists.
         */
        const val TYPE_NEWS = "news"
        const val TYPE_VIDEO = "video"
        const val TYPE_SMALL_VIDEO = "lvideo"
        const val TYPE_NOVEL = "novel"

        /**
         * 是否显示刷新控件
         */
        const val ARGUMENT_SWITCH = "switch"

        /**
         * 新闻类型
         */
        const val ARGUMENT_TYPE = "type"

        /**
         * 指示器样式
         */
        const val ARGUMENT_INDICATOR_STYLE = "indicatorStyle"

        /**
         * 保存当前选中的 tab
         */
        private const val KEY_CURRENT_TAB = "current_tab"

        /**
         * 是否使用自定义 topLayout
         */
        private const val KEY_USE_CUSTOM_TOP_LAYOUT = "use_custom_top_layout"

        /**
         * 是否使用沉浸式 tabLayout
         */
        private const val KEY_USE_IMMERSE_TAB_LAYOUT = "use_immerse_tab_layout"

        /**
         * JvmOverloads gives Java callers overloads for the defaults; the values go into the
         * arguments bundle, so they are still there when the fragment is recreated.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            type: String = TYPE_NEWS, switch: Boolean = false, indicatorStyle: Int = 0
        ): NewsFragment {
            return NewsFragment().apply {
                val args = Bundle()
                args.putBoolean(ARGUMENT_SWITCH, switch)
                args.putString(ARGUMENT_TYPE, type)
                args.putInt(ARGUMENT_INDICATOR_STYLE, indicatorStyle)
                arguments = args
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; mBinding throws if it is read outside
     * that window.
     */
    private var _binding: OblevelSdkFragmentNewsBinding? = null
    private val mBinding: OblevelSdkFragmentNewsBinding
        get() = _binding!!

    /**
     * Lazy, so the arguments are read on first access and later changes to arguments are not seen.
     */
    private val mType by lazy { arguments?.getString(ARGUMENT_TYPE) ?: TYPE_NEWS }
    private val mSwitch by lazy { arguments?.getBoolean(ARGUMENT_SWITCH) ?: false }
    /**
     * Only the value 1 changes anything: setTabTitleColor maps 1 to SlidingTabLayout style 2 and
     * every other value to 0.
     */
    private val mIndicatorStyle by lazy {
        arguments?.getInt(ARGUMENT_INDICATOR_STYLE, 0) ?: 0
    }
    /**
     * Either the built-in binding.tabLayout (set in onViewCreated) or the layout passed to
     * setTabLayout; stays null until one of them assigns it.
     */
    private var mTabLayout: SlidingTabLayout? = null
    /**
     * Created once with an empty list and filled by setDataList on config success; being a
     * fragment property, the same adapter is reattached when the view is recreated, and
     * childFragmentManager makes the pages child fragments.
     */
    private val mAdapter by lazy {
        NewsPagerAdapter(
            childFragmentManager,
            emptyList(),
            mType,
        )
    }
    private var mUseCustomTopLayout = false
    /**
     * Restored from saved state, then overwritten on each config success by whether the tab style
     * equals "immerse".
     */
    private var mUseImmerseTabLayout = false
    /**
     * A null color means the tab layout keeps its own color.
     */
    private var mIndicatorColor: Int? = null
    private var mTextSelectColor: Int? = null
    private var mTextUnSelectColor: Int? = null
    /**
     * Runs after every successful config emission, so it can fire more than once per view.
     */
    private var mCallback: (() -> Unit)? = null
    /**
     * Kept so the previous listener can be removed before a new one is added when the config is
     * applied again.
     */
    private var mImmersePageListener: ViewPager.OnPageChangeListener? = null
    private var mCustomProvider: CustomProvider? = null

    /**
     * This class only stores the provider and exposes it here.
     */
    val customProvider: CustomProvider? get() = mCustomProvider

    fun setCustomProvider(customProvider: CustomProvider) {
        mCustomProvider = customProvider
    }

    private var mOnVideoListener: OnVideoListener? = null

    val onVideoListener: OnVideoListener? get() = mOnVideoListener

    fun setOnVideoListener(listener: OnVideoListener) {
        mOnVideoListener = listener
    }

    /**
     * Visibility works out as follows: 3 immersive tabs show only immerseTabLayout; 1 immersive
     * tab shows only immerseBg; 3 normal tabs with no custom layout show topLayout; 1 normal tab
     * hides all three.
     */
    private fun initTopLayoutAndTabLayout(list: List<TabBean>) {
        mBinding.apply {
            // topLayout 和 tabLayout
            topLayout.visibility =
                if (mUseCustomTopLayout || mUseImmerseTabLayout || list.size <= 1) View.GONE else View.VISIBLE
            immerseTabLayout.visibility =
                if (mUseImmerseTabLayout && list.size > 1) View.VISIBLE else View.GONE
            immerseBg.visibility =
                if (mUseImmerseTabLayout && list.size <= 1) View.VISIBLE else View.GONE
            if (mUseImmerseTabLayout) {
                // Without this removal, each repeated config emission would add one more listener
                // to the pager.
                mImmersePageListener?.let { viewPager.removeOnPageChangeListener(it) }
                mImmersePageListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                    }

                    // Mirrors a swipe on the pager into the immersive tab selection.
                    override fun onPageSelected(position: Int) {
                        val tab = immerseTabLayout.getTabAt(position)
                        immerseTabLayout.selectTab(tab)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }
                viewPager.addOnPageChangeListener(mImmersePageListener!!)
                // Clears the listener from an earlier setup so that only one tab-to-pager listener
                // is active.
                immerseTabLayout.clearOnTabSelectedListeners()
                immerseTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Restyles every tab before moving the pager, using a smooth scroll, to
                        // the chosen page.
                        setImmerseTabTextStyle()
                        viewPager.setCurrentItem(tab.position, true)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {

                    }
                })
            } else {
                // The built-in tabLayout is bound to the pager here, while the colors below go to
                // mTabLayout, which may be an external layout.
                tabLayout.let {
                    it.setViewPager(viewPager)
                    it.setNeedNullTabNumber(1)
                }
                editChannel.setOnClickListener {
                    openEditChannel()
                }
                editShadow.setOnClickListener {
                    openEditChannel()
                }
                // Applies colors that were set before the view existed.
                setTabTitleColor()
                setIndicatorColor()
            }
        }
    }

    /**
     * 通过反射直接设置 ViewPager 的 mCurItem
     */
    private fun setCurItem(item: Int) {
        // Writes mCurItem directly, with no scroll or page callbacks, so the restored page is
        // current before the adapter receives its data. Both the support and AndroidX class names
        // are tried; whichever is missing throws, and that exception is ignored.
        if (item < 0) {
            return
        }
        try {
            val viewPagerCls = Class.forName("android.support.v4.view.ViewPager")
            val itemCurItem = viewPagerCls.getDeclaredField("mCurItem")
            itemCurItem.isAccessible = true
            itemCurItem.setInt(mBinding.viewPager, item)
        } catch (e: Exception) {

        }
        try {
            val viewPagerCls = Class.forName("androidx.viewpager.widget.ViewPager")
            val itemCurItem = viewPagerCls.getDeclaredField("mCurItem")
            itemCurItem.isAccessible = true
            itemCurItem.setInt(mBinding.viewPager, item)
        } catch (e: Exception) {

        }
    }

    /**
     * 将可见状态同步给当前页的 SubNewsFragment
     */
    private fun setCurrentFragmentUserVisibleHint(isVisibleToUser: Boolean) {
        // Guards against calls from a parent before the view exists or after it is destroyed,
        // since setUserVisibleHint can arrive at any time.
        if (isAdded && _binding != null) {
            if (mAdapter.mDataList.isNotEmpty()) {
                val currentFragment = mAdapter.getItem(mBinding.viewPager.currentItem)
                if (currentFragment is SubNewsFragment) {
                    currentFragment.setUserVisibleHint(isVisibleToUser)
                }
            }
        }
    }

    /**
     * Selected tab gets the selected size and color plus a visible indicator; the others get the
     * unselected values. The loop stops at the first tab without a custom view.
     */
    private fun setImmerseTabTextStyle() {
        for (i in 0 until mBinding.immerseTabLayout.tabCount) {
            val tab = mBinding.immerseTabLayout.getTabAt(i) ?: break
            val customView = tab.customView ?: break
            val viewBinding = OblevelSdkImmerseTabBinding.bind(customView)
            val textSelectSize = if (i == mBinding.immerseTabLayout.selectedTabPosition) {
                resources.getDimension(R.dimen.oblevel_immerse_tab_text_select)
            } else {
                resources.getDimension(R.dimen.oblevel_immerse_tab_text_un_select)
            }
            val textSelectColor = if (i == mBinding.immerseTabLayout.selectedTabPosition) {
                ContextCompat.getColor(requireContext(), R.color.oblevel_immerse_tab_text_select)
            } else {
                ContextCompat.getColor(requireContext(), R.color.oblevel_immerse_tab_text_un_select)
            }
            // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX.
            viewBinding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectSize)
            viewBinding.text.setTextColor(textSelectColor)
            viewBinding.indicator.visibility =
                if (i == mBinding.immerseTabLayout.selectedTabPosition) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns the current page's answer; returns true when the fragment is not added, has no tabs
     * or the page is not a SubNewsFragment.
     */
    fun canBackPress(): Boolean {
        if (isAdded) {
            if (mAdapter.mDataList.isNotEmpty()) {
                val currentFragment = mAdapter.getItem(mBinding.viewPager.currentItem)
                if (currentFragment is SubNewsFragment) {
                    return currentFragment.canBackPress()
                }
            }
        }
        return true
    }

    /**
     * 对当前页的 SubNewsFragment 模拟点击
     */
    fun emulateClick(itemPos: Int) {
        if (isAdded) {
            if (mAdapter.mDataList.isNotEmpty()) {
                val currentFragment = mAdapter.getItem(mBinding.viewPager.currentItem)
                if (currentFragment is SubNewsFragment) {
                    currentFragment.emulateClick(itemPos)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        _binding = OblevelSdkFragmentNewsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SdkAppInstance.appViewModel.sdkConfigLiveData.removeObservers(this)
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    /**
     * When the parent fragment is not visible but this fragment still thinks it is, the hint is
     * forced to false. For example, parent hint false and own hint true calls
     * setUserVisibleHint(false), which also reaches the current page.
     */
    override fun onResume() {
        super.onResume()
        if (parentFragment != null) {
            if (parentFragment?.userVisibleHint == true) {

            } else {
                if (userVisibleHint) {
                    setUserVisibleHint(false)
                }
            }
        }
    }

    /**
     * The current item is saved only while a view exists; both layout flags are always saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _binding?.let {
            outState.putInt(KEY_CURRENT_TAB, it.viewPager.currentItem)
        }
        outState.putBoolean(KEY_USE_CUSTOM_TOP_LAYOUT, mUseCustomTopLayout)
        outState.putBoolean(KEY_USE_IMMERSE_TAB_LAYOUT, mUseImmerseTabLayout)
    }

    /**
     * The flags are restored before any tab setup so that visibility decisions use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.apply {
            mUseCustomTopLayout = getBoolean(KEY_USE_CUSTOM_TOP_LAYOUT)
        }
        savedInstanceState?.apply {
            mUseImmerseTabLayout = getBoolean(KEY_USE_IMMERSE_TAB_LAYOUT)
        }

        // The adapter is attached while still empty; pages appear once the config succeeds.
        mBinding.viewPager.adapter = mAdapter

        // 刷新控件
        mBinding.refreshInit.apply {
            // The refresh control is shown only when the switch argument was true.
            visibility = if (mSwitch) View.VISIBLE else View.GONE
            setOnClickListener {
                refreshData()
            }
        }

        // 未使用自定义 topLayout 时使用内置的 tabLayout
        if (!mUseCustomTopLayout) {
            // When a custom layout is in use, mTabLayout keeps whatever setTabLayout supplied.
            mTabLayout = mBinding.tabLayout
        }

        // Bound to the view lifecycle, so the observer runs for the current value when the view
        // starts and again on every later emission.
        SdkAppInstance.appViewModel.sdkConfigLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                it.getConfigStatus?.apply {
                    AppLogger.log("getConfigStatus:$this")
                    when (this) {
                        // Tapping the error view asks SdkConfig to load again; the result comes
                        // back through this same observer.
                        SdkConfig.GetConfigStatus.INIT,
                        SdkConfig.GetConfigStatus.FAILED -> {
                            // 显示网络错误，点击后重新获取配置
                            mBinding.hintView.changeToNetworkErrorView {
                                SdkConfig.initSdkConfig()
                            }
                        }

                        SdkConfig.GetConfigStatus.SUCCESS -> {
                            // 获取频道数据
                            mBinding.hintView.visibility = View.GONE
                            // The config is a pair of tab list and style; a null config gives an
                            // empty list and the non-immersive layout.
                            val tabConfig = SdkConfig.getTabConfig(mType)
                            val list = tabConfig?.first ?: emptyList()
                            mUseImmerseTabLayout = tabConfig?.second == "immerse"

                            // 重新设置 topLayout 和 tabLayout
                            initTopLayoutAndTabLayout(list)

                            // The saved tab is read once and then removed from the captured
                            // bundle, so later emissions for this view do not jump back to it.
                            var updateCurrentTab = -1
                            savedInstanceState?.apply {
                                updateCurrentTab = getInt(KEY_CURRENT_TAB, -1)
                            }
                            savedInstanceState?.remove(KEY_CURRENT_TAB)

                            // For example, a saved index of 3 with 5 tabs is applied, but with
                            // only 2 tabs it is ignored and the pager stays where it is.
                            if (updateCurrentTab >= 0) {
                                if (updateCurrentTab < list.size) {
                                    setCurItem(updateCurrentTab)
                                    mTabLayout?.currentTab = updateCurrentTab
                                }
                            }
                            mAdapter.setDataList(list, mUseImmerseTabLayout)
                            mAdapter.notifyDataSetChanged()
                            // Keeps every page alive; with an empty list the value is 0, which
                            // ViewPager raises to its minimum of 1.
                            mBinding.viewPager.offscreenPageLimit = list.size
                            mTabLayout?.notifyDataSetChanged()

                            // Immersive tabs are rebuilt from scratch on each emission, one
                            // inflated custom view per tab title.
                            if (mUseImmerseTabLayout && list.size > 1) {
                                mBinding.immerseTabLayout.removeAllTabs()
                                for (item in list) {
                                    val viewBinding = OblevelSdkImmerseTabBinding.inflate(
                                        LayoutInflater.from(requireContext())
                                    )
                                    viewBinding.text.text = item.title
                                    val tab = mBinding.immerseTabLayout.newTab()
                                    tab.customView = viewBinding.root
                                    mBinding.immerseTabLayout.addTab(tab)
                                }
                                // Selects the restored tab when it is in range, otherwise the
                                // first tab.
                                val tab = if (updateCurrentTab >= 0 && updateCurrentTab < list.size) {
                                    mBinding.immerseTabLayout.getTabAt(updateCurrentTab)
                                } else {
                                    mBinding.immerseTabLayout.getTabAt(0)
                                }
                                mBinding.immerseTabLayout.selectTab(tab)
                                // The first added tab is selected automatically while the others
                                // do not exist yet, and selecting an already selected tab calls
                                // only onTabReselected, so the styling must be applied explicitly
                                // here.
                                setImmerseTabTextStyle()
                            }

                            // Invoked only after the adapter and tabs hold the new list.
                            this@NewsFragment.onInit()
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the fragment's type to the channel editor under the "type" extra.
     */
    fun openEditChannel() {
        if (isAdded) {
            val intent = Intent(requireActivity(), EditChannelActivity::class.java)
            intent.putExtra("type", mType)
            startActivity(intent)
        }
    }

    /**
     * 刷新当前页数据，setCurrentTabZero 为 true 时先切到第一个 tab
     */
    @JvmOverloads
    fun refreshData(setCurrentTabZero: Boolean = false) {
        if (isAdded) {
            if (mAdapter.mDataList.isNotEmpty()) {
                if (setCurrentTabZero) {
                    mBinding.viewPager.setCurrentItem(0)
                }
                val currentFragment = mAdapter.getItem(mBinding.viewPager.currentItem)
                if (currentFragment is SubNewsFragment) {
                    currentFragment.refreshData()
                }
            }
        }
    }

    /**
     * 滚动到第一个 tab
     */
    fun scrollToFirstTab(smoothScroll: Boolean = false) {
        if (isAdded) {
            if (mAdapter.mDataList.isNotEmpty()) {
                mBinding.viewPager.setCurrentItem(0, smoothScroll)
            }
        }
    }

    /**
     * 当前页滚动到顶部
     */
    fun scrollToTop(moveToPosition: Boolean = false) {
        if (isAdded) {
            if (mAdapter.mDataList.isNotEmpty()) {
                val currentFragment = mAdapter.getItem(mBinding.viewPager.currentItem)
                if (currentFragment is SubNewsFragment) {
                    currentFragment.scrollToTop(moveToPosition)
                }
            }
        }
    }

    /**
     * The color is stored so it is also applied when the tabs are set up later; it is applied now
     * only if the fragment is added.
     */
    fun setIndicatorColor(indicatorColor: Int) {
        mIndicatorColor = indicatorColor
        if (isAdded) {
            setIndicatorColor()
        }
    }

    /**
     * 使用外部的 tabLayout 代替内置的 topLayout
     */
    fun setTabLayout(tabLayout: SlidingTabLayout) {
        mUseCustomTopLayout = true
        mTabLayout = tabLayout
    }

    /**
     * With no unselected color, the tab layout keeps its current unselected color.
     */
    @JvmOverloads
    fun setTabTitleColor(textSelectColor: Int, textUnSelectColor: Int? = null) {
        mTextSelectColor = textSelectColor
        mTextUnSelectColor = textUnSelectColor
        if (isAdded) {
            setTabTitleColor()
        }
    }

    /**
     * Passes the new visibility on to the current page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        setCurrentFragmentUserVisibleHint(isVisibleToUser)
    }

    fun setViewPagerUserInputEnabled(enabled: Boolean) {
        if (isAdded) {
            mBinding.viewPager.setUserInputEnabled(enabled)
        }
    }

    /**
     * Binds mTabLayout to the pager again, for example after an external layout was supplied once
     * the tabs were already set up.
     */
    fun updateTabLayout() {
        if (isAdded) {
            mTabLayout?.setViewPager(mBinding.viewPager)
        }
    }

    /**
     * Does nothing until a color has been set.
     */
    private fun setIndicatorColor() {
        if (mIndicatorColor != null) {
            mTabLayout?.indicatorColor = mIndicatorColor!!
        }
    }

    private fun setTabTitleColor() {
        // For example, indicatorStyle 1 sets style 2, and 0 or any other value sets style 0.
        mTabLayout?.indicatorStyle = if (mIndicatorStyle == 1) {
            2
        } else {
            0
        }
        if (mTextSelectColor != null) {
            mTabLayout?.textSelectColor = mTextSelectColor!!
        }
        if (mTextUnSelectColor != null) {
            mTabLayout?.textUnselectColor = mTextUnSelectColor!!
        }
    }

    private fun onInit() {
        mCallback?.invoke()
    }

    /**
     * NewsFragment 初始化回调
     */
    fun setInitCallback(callback: () -> Unit) {
        mCallback = callback
    }
}

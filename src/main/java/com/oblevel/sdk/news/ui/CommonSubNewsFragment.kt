/*
 * Shows one channel's news list in a RecyclerView, with pull-to-refresh and load-more, backed by
 * SubNewsViewModel. newInstance stores the tab, type, first-tab flag and channel position as
 * arguments, and onCreateView copies them into the view model, wires the swipe and load-status
 * listeners to init(true) and loadMore, and observes two LiveData values. mNewsInfo pushes list
 * changes into the adapter, and mLoadStatus drives the refresh spinner, the list footer state, the
 * error view and the success-hint animation. On the first Baidu news tab, a local-data result
 * clears mFirstRequest, sets mSecondRequest and calls init(true) again to fetch from the network.
 * Ad items are resumed in onResume and destroyed in onDestroy.
 */
package com.oblevel.sdk.news.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.AdBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.databinding.OblevelSdkFragmentSubNewsBinding
import com.oblevel.sdk.news.utils.AnalyticsUtil
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.CommonDialog
import com.oblevel.sdk.news.view.GridItemDecoration
import com.oblevel.sdk.news.view.recyclerview.LoadStatus
import com.oblevel.sdk.news.view.recyclerview.WrapContentLinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Also registers itself as the RecyclerView's global-layout listener, which is added in
 * onCreateView and removed in onGlobalLayout or onDestroyView.
 */
class CommonSubNewsFragment : SubNewsFragment(), ViewTreeObserver.OnGlobalLayoutListener {
    companion object {

        /**
         * The argument keys written here must match the ones read back in onCreateView and the
         * tabBean getter, or those reads fall back to their defaults.
         */
        fun newInstance(
            tabBean: TabBean, type: String, isFirstTab: Boolean, channelPosition: Int
        ): CommonSubNewsFragment {
            val fragment = CommonSubNewsFragment()
            val bundle = Bundle()
            bundle.putParcelable("tabBean", tabBean)
            bundle.putString("type", type)
            bundle.putBoolean("isFirstTab", isFirstTab)
            bundle.putInt("channel_position", channelPosition)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; mBinding throws outside that window, which
     * is why callbacks that can run late check isAdded first.
     */
    private var _binding: OblevelSdkFragmentSubNewsBinding? = null

    private val mBinding: OblevelSdkFragmentSubNewsBinding
        get() = _binding!!

    private var mPermissionDialog: CommonDialog? = null

    /**
     * The factory gets the parent NewsFragment's customProvider, or null when the parent is not a
     * NewsFragment.
     */
    private val mViewModel by viewModels<SubNewsViewModel> {
        val provider = (parentFragment as? NewsFragment)?.customProvider
        SubNewsViewModel.ViewModeFactory(provider)
    }

    /**
     * Stays true until a refresh reports local data; it is then set to false so that the next init
     * call passes false to the view model.
     */
    private var mFirstRequest: Boolean = true

    /**
     * True only between a local-data refresh success and the network refresh success that follows
     * it; while true, init shows no spinner and the success hint is not shown.
     */
    private var mSecondRequest: Boolean = false

    /**
     * Lazy because requireContext() throws before attach; its first use is in onCreateView.
     */
    private val mAdapter: SubNewsRecyclerViewAdapter by lazy {
        val provider = (parentFragment as? NewsFragment)?.customProvider
        SubNewsRecyclerViewAdapter(requireContext(), this, mutableListOf(), provider)
    }

    private val mIsFirstTab: Boolean by lazy {
        arguments?.getBoolean("isFirstTab", false) ?: false
    }

    /**
     * Reads mType, which onCreateView sets, so this is only meaningful after the view has been
     * created.
     */
    private val mFirstTab: Boolean
        get() = mIsFirstTab && mViewModel.mType == "news"

    /**
     * 判断是否需要使用本地数据
     */
    private val mRequestLocalData: Boolean
        get() = mFirstRequest && !(SdkAppInstance.lastBaiduNewsAppsId.isNullOrBlank() && SdkAppInstance.baiduNewsAppsId.isNullOrBlank()) && mViewModel.mTabBean?.channelType == TabBean.ChannelType.NEWS && mViewModel.mTabBean?.newsSource == NewsBean.NewsSource.BAIDU

    /**
     * Returns early unless the fragment is added; the refresh UI and the view model call run only
     * when the fragment is visible and either force is true or the list is empty or not loaded.
     * For example, swipe-to-refresh passes force, so it reloads even when items are shown, while a
     * plain visibility change loads only an empty tab.
     */
    private fun init(force: Boolean = false) {
        if (!isAdded) return
        if (force) {
            // 通知自定义提供者刷新
            (parentFragment as? NewsFragment)?.customProvider?.onRefresh()
        }
        if (userVisibleHint && activity != null) {
            // Treated as empty when no value has been posted yet or its list is null or empty.
            val empty = mViewModel.mNewsInfo.value?.run {
                list.isNullOrEmpty()
            } ?: true
            if (force || empty) {
                // 本地频道不发起网络请求
                if (mViewModel.mTabBean?.isLocalChannel == true) return
                // On the first news tab, no spinner is shown while local data is expected, or
                // during the second, network request, because content is already on screen in both
                // cases.
                if (mFirstTab) {
                    if (mRequestLocalData) {
                        mBinding.swipeRefreshLayout.isRefreshing = false
                        mBinding.subRecyclerView.setLoadStatus(LoadStatus.STATUS_NORMAL, true)
                    } else if (mSecondRequest) {
                        mBinding.swipeRefreshLayout.isRefreshing = false
                        mBinding.subRecyclerView.setLoadStatus(LoadStatus.STATUS_NORMAL, true)
                    } else {
                        mBinding.swipeRefreshLayout.isRefreshing = true
                        mBinding.subRecyclerView.setLoadStatus(
                            LoadStatus.STATUS_REFRESHING, true
                        )
                    }
                } else {
                    mBinding.swipeRefreshLayout.isRefreshing = true
                    mBinding.subRecyclerView.setLoadStatus(
                        LoadStatus.STATUS_REFRESHING, true
                    )
                }
                // mFirstRequest is read at call time, so after a local result this same call sends
                // false.
                mViewModel.init(requireActivity(), mFirstRequest, mFirstTab)
            }
        }
    }

    /**
     * Called from the RecyclerView load-status listener when the footer enters the loading-more
     * state; ignored while the tab is not visible.
     */
    private fun loadMore() {
        if (userVisibleHint && activity != null) {
            mViewModel.loadMore(requireActivity())
        }
    }

    /**
     * Opens the built-in web page unless a click provider is set, then marks the item clicked once
     * and redraws only that row, so repeated clicks do not notify the adapter again.
     */
    private fun navigateDetail(news: NewsBean, tabBean: TabBean?, position: Int) {
        if (SdkAppInstance.clickActionProvider == null) {
            navigateToWeb(news)
        } else {
            SdkAppInstance.clickActionProvider?.onItemClick(news, mViewModel.mType, tabBean)
        }
        if (!news.clicked) {
            news.clicked = true
            mAdapter.notifyItemChanged(position)
        }
    }

    private fun navigateToWeb(news: NewsBean) {
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        // Added because startActivity may be given a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("bean", news)
        startActivity(intent)
    }

    /**
     * Runs on view creation and on each visibility change, so the event can be sent more than
     * once; nothing is sent when the tab has no title.
     */
    private fun onTabChange() {
        if (userVisibleHint && activity != null) {
            mViewModel.mTabBean?.title?.let { AnalyticsUtil.onTabChange(mViewModel.mType, it) }
        }
    }

    private var mStartAnimator: ObjectAnimator? = null

    private var mEndAnimator: ObjectAnimator? = null

    private var mHintJob: Job? = null

    /**
     * Cancels any running hint job and both animators first so hints never overlap, then slides
     * the label in for 320 ms, holds it for 1000 ms and fades it out over 160 ms. A size of 0
     * shows the no-more-data text instead of the count.
     */
    private fun showLoadSuccessHint(size: Int) {
        mHintJob?.cancel()
        // launchWhenStarted suspends the block while the view lifecycle is below STARTED, and the
        // scope cancels it when the view is destroyed.
        mHintJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            mStartAnimator?.cancel()
            mEndAnimator?.cancel()
            mBinding.loadSuccessHint.text =
                if (size == 0) resources.getString(R.string.oblevel_no_more_data) else resources.getString(
                    R.string.oblevel_refresh_success_tip, size
                )
            startAnim()
            delay(1000)
            endAnim()
        }
    }

    /**
     * Suspends until the slide-in finishes; Animator.cancel() also dispatches onAnimationEnd, so
     * cancelling the animator resumes the continuation instead of leaving it suspended.
     */
    private suspend fun startAnim() = suspendCancellableCoroutine<Unit> { continuation ->
        val animator = ObjectAnimator.ofFloat(mBinding.loadSuccessHint, "translationY", 0f, 60f)
        animator.duration = 320
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                // Guarded because the listener can fire after the view is gone, when mBinding
                // would throw.
                if (isAdded) {
                    mBinding.loadSuccessHint.visibility = View.VISIBLE
                    mBinding.loadSuccessHint.alpha = 1f
                }
            }

            override fun onAnimationEnd(p0: Animator) {
                continuation.resume(Unit)
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        mStartAnimator = animator
        mStartAnimator?.start()
    }

    /**
     * Suspends until the fade-out ends, then hides the label; the isAdded check keeps a late
     * callback from touching a cleared binding.
     */
    private suspend fun endAnim() = suspendCancellableCoroutine<Unit> { continuation ->
        val animator = ObjectAnimator.ofFloat(mBinding.loadSuccessHint, "alpha", 1f, 0f)
        animator.duration = 160
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                if (isAdded) {
                    mBinding.loadSuccessHint.visibility = View.GONE
                }
                continuation.resume(Unit)
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        mEndAnimator = animator
        mEndAnimator?.start()
    }

    /**
     * Ignores out-of-range positions and items that are not NewsBean, such as ads; unlike
     * navigateDetail it does not mark the item clicked or redraw the row.
     */
    override fun emulateClick(position: Int) {
        val list = mViewModel.mNewsInfo.value?.list ?: return
        if (position >= list.size) return
        val item = list[position] as? NewsBean ?: return
        if (SdkAppInstance.clickActionProvider == null) {
            navigateToWeb(item)
        } else {
            SdkAppInstance.clickActionProvider?.onItemClick(item, mViewModel.mType, mViewModel.mTabBean)
        }
    }

    /**
     * Read from the arguments on each call rather than from the view model.
     */
    override val tabBean: TabBean? get() {
        return this.arguments?.getParcelable("tabBean")
    }

    override fun updateChannelPosition(position: Int) {
        mViewModel.mChannelPosition = position
    }

    /**
     * canScrollVertically(-1) is false when the list cannot move up any further, meaning it is
     * already at the top.
     */
    override fun isScrollTop(): Boolean {
        return isAdded && !mBinding.subRecyclerView.canScrollVertically(-1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = OblevelSdkFragmentSubNewsBinding.inflate(inflater, container, false)
        // Defaults to "news" when absent, which is also the value mFirstTab checks.
        mViewModel.mType = arguments?.getString("type") ?: "news"
        // getInt yields 0 when the key is missing; the value is null only when there are no
        // arguments at all.
        mViewModel.mChannelPosition = arguments?.getInt("channel_position")
        val tabBean = arguments?.getParcelable<TabBean?>("tabBean")
        tabBean?.let {
            mViewModel.mTabBean = it
            mViewModel.mTabChannelConfig =
                SdkConfig.getTabChannelConfig(mViewModel.mType, it)
        }
        mBinding.swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.oblevel_swipe_refresh)
            setOnRefreshListener {
                init(true)
            }
        }
        mBinding.subRecyclerView.apply {
            // Small-video channels use a two-column grid with the extra item decoration, and all
            // other channels use a linear list.
            if (mViewModel.mTabBean?.channelType == TabBean.ChannelType.SMALL_VIDEO) {
                addItemDecoration(GridItemDecoration(3))
            }
            layoutManager = if (mViewModel.mTabBean?.channelType == TabBean.ChannelType.SMALL_VIDEO) {
                GridLayoutManager(context, 2)
            } else {
                WrapContentLinearLayoutManager(context)
            }
            adapter = mAdapter.apply {
                setOnItemListener(object : SubNewsRecyclerViewAdapter.OnItemListener {
                    override fun onNewsItemClick(newsBean: NewsBean, position: Int) {
                        // Uses the tabBean read from the arguments above, not the view model's
                        // copy.
                        navigateDetail(newsBean, tabBean, position)
                    }

                    override fun onClose(position: Int) {
                        // The view model removes the row; the list change reaches the adapter
                        // through the mNewsInfo observer.
                        mViewModel.removeAt(position)
                    }
                })
            }
            setOnLoadStatusChangedListener {
                if (it === LoadStatus.STATUS_LOADING_MORE) {
                    // 进入加载更多状态时加载下一页
                    loadMore()
                }
            }
            // Disables the swipe while the list is loading more, so a pull-to-refresh cannot start
            // at the same time.
            setOnAllLoadStatusChangedListener {
                if (it === LoadStatus.STATUS_LOADING_MORE) {
                    // 下拉刷新，如果正在加载更多，则禁止刷新功能
                    mBinding.swipeRefreshLayout.isEnabled = false
                } else {
                    mBinding.swipeRefreshLayout.isEnabled = true
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(this@CommonSubNewsFragment)
            // The skeleton is hidden only on the first news tab when local data is expected to
            // fill the list.
            setSkeletonVisible(!(mFirstTab && mRequestLocalData))
        }
        mViewModel.mNewsInfo.observe(viewLifecycleOwner) { newsInfo ->
            if (newsInfo == null || newsInfo.list.isEmpty()) return@observe
            // The adapter gets its own mutable copy of the list.
            val list = newsInfo.list.toMutableList()
            mAdapter.setData(list)
            // When ads were inserted, only those rows are notified, one insertion per position.
            if (newsInfo.isAddAd && newsInfo.addPositions.isNotEmpty()) {
                newsInfo.addPositions.forEach { position ->
                    mAdapter.notifyItemInserted(position.toInt())
                }
            } else {
                // 第一次刷新的是为了使用全部更新
                if (newsInfo.startPosition == 0) {
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Worked example: with 30 items and startPosition 20, this notifies 10 inserted
                    // rows starting at row 20.
                    mAdapter.notifyItemRangeInserted(
                        newsInfo.startPosition, list.size - newsInfo.startPosition
                    )
                }
            }
        }
        // Maps each view-model load state to the spinner, the footer state, the hint view and the
        // hint animation.
        mViewModel.mLoadStatus.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            when (it.status) {
                SubNewsViewModel.LoadStatus.PROCESSING -> {
                    // The hint view is hidden only while online, so an offline error view stays
                    // visible during the retry.
                    if (DeviceInfoUtils.getNetworkConnected(requireContext())) {
                        mBinding.hintView.visibility = View.GONE
                    }
                }

                SubNewsViewModel.LoadStatus.REFRESH_NO_MORE -> {
                    mBinding.hintView.visibility = View.GONE
                    mBinding.swipeRefreshLayout.isRefreshing = false
                    // A refresh that returns nothing shows the no-more-data hint and resets the
                    // footer.
                    showLoadSuccessHint(0)
                    mBinding.subRecyclerView.setLoadStatus(LoadStatus.STATUS_NORMAL, false)
                }

                SubNewsViewModel.LoadStatus.LOAD_MORE_FAILED -> {
                    // The toast is shown only when offline and the tab is visible; the footer
                    // switches to the failed state either way.
                    if (!DeviceInfoUtils.getNetworkConnected(requireContext())) {
                        if (userVisibleHint) ToastUtil.showShortToast(
                            requireContext(),
                            R.string.oblevel_network_error2
                        )
                    }
                    mBinding.subRecyclerView.setLoadStatus(LoadStatus.STATUS_LOAD_FAILED, false)
                }

                SubNewsViewModel.LoadStatus.LOAD_MORE_SUCCESS -> {
                    val status = if (it.hasMore) {
                        LoadStatus.STATUS_NORMAL
                    } else {
                        LoadStatus.STATUS_NO_MORE_DATA
                    }
                    mBinding.subRecyclerView.setLoadStatus(status, false)
                }

                SubNewsViewModel.LoadStatus.LOAD_MORE_NO_MORE -> {
                    mBinding.subRecyclerView.setLoadStatus(LoadStatus.STATUS_NO_MORE_DATA, false)
                }

                // Handles three cases. A local result sets mFirstRequest false and mSecondRequest
                // true, then starts the network request. The network result that follows only
                // clears mSecondRequest. Any other success destroys the unused ads and shows the
                // count hint.
                SubNewsViewModel.LoadStatus.REFRESH_SUCCESS -> {
                    mBinding.hintView.visibility = View.GONE
                    mBinding.swipeRefreshLayout.isRefreshing = false

                    // 如果是本地数据，这里触发第二次联网请求
                    if (it.isLocal) {
                        // Set before init(true) so that the nested call sees mRequestLocalData as
                        // false and passes mFirstRequest = false.
                        mFirstRequest = false
                        mSecondRequest = true

                        init(true)
                    } else if (mSecondRequest) {
                        mSecondRequest = false
                    } else {
                        // 销毁无用的广告
                        mViewModel.mUselessAdList.forEach { ad ->
                            ad.onDestroy()
                        }
                        mViewModel.mUselessAdList.clear()

                        showLoadSuccessHint(it.size)
                    }

                    val status = if (it.hasMore) {
                        LoadStatus.STATUS_NORMAL
                    } else {
                        LoadStatus.STATUS_NO_MORE_DATA
                    }
                    mBinding.subRecyclerView.setLoadStatus(status, false)

                    // Replaces the stored status with NORMAL, which the else branch ignores.
                    // Without it, an observer attached later would receive REFRESH_SUCCESS again
                    // and could repeat the second request.
                    mViewModel.mLoadStatus.postValue(
                        SubNewsViewModel.LoadStatusInfo(
                            SubNewsViewModel.LoadStatus.NORMAL,
                            0
                        )
                    )
                }

                SubNewsViewModel.LoadStatus.REFRESH_FAILED -> {
                    mBinding.swipeRefreshLayout.isRefreshing = false
                    if (!DeviceInfoUtils.getNetworkConnected(requireContext())) {
                        if (userVisibleHint) ToastUtil.showShortToast(
                            requireContext(),
                            R.string.oblevel_network_error2
                        )
                    }
                    // With an empty adapter, the error view offers a retry that checks
                    // connectivity again before forcing a reload; otherwise the existing list
                    // stays and only the footer is reset.
                    if (mAdapter.itemCount == 0) {
                        mBinding.hintView.changeToNetworkErrorView {
                            if (!DeviceInfoUtils.getNetworkConnected(requireContext())) {
                                if (userVisibleHint) ToastUtil.showShortToast(
                                    requireContext(),
                                    R.string.oblevel_network_error2
                                )
                            } else {
                                init(true)
                            }
                        }
                    } else {
                        mBinding.subRecyclerView.setLoadStatus(LoadStatus.STATUS_NORMAL, false)
                    }
                }

                else -> {
                }
            }
        }
        // Starts the first load if the tab is already visible, then reports the tab change.
        init()
        onTabChange()
        return mBinding.root
    }

    /**
     * Destroys ad items and strips them from the view model's list, so a view model that outlives
     * this instance no longer holds destroyed ads; the unused-ad list is destroyed and emptied the
     * same way.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPermissionDialog?.cancel()
        mViewModel.mNewsInfo.value?.list?.forEach {
            if (it is AdBean) {
                it.onDestroy()
            }
        }
        val list = mViewModel.mNewsInfo.value?.list?.filter {
            it !is AdBean
        } ?: listOf()
        // Assigned with value rather than postValue, so the change applies at once; onDestroy runs
        // on the main thread.
        mViewModel.mNewsInfo.value = mViewModel.mNewsInfo.value?.copy(list = list)

        // 销毁无用的广告
        mViewModel.mUselessAdList.forEach {
            it.onDestroy()
        }
        mViewModel.mUselessAdList.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.mNewsInfo.removeObservers(this)
        mViewModel.mLoadStatus.removeObservers(this)
        // Must run before _binding is cleared, since mBinding throws afterwards.
        mBinding.subRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        _binding = null
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both layouts pass this check; the position
     * is -1 when no item is fully visible.
     */
    override fun onGlobalLayout() {
        if (!isAdded) return
        val layoutManager = mBinding.subRecyclerView.layoutManager
        // 列表完成布局后移除监听
        if (layoutManager is LinearLayoutManager && layoutManager.findLastCompletelyVisibleItemPosition() < mAdapter.itemCount) {
            mBinding.subRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Forwards resume to every ad item currently in the list.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.mNewsInfo.value?.list?.forEach {
            if (it is AdBean) {
                it.onResume()
            }
        }
    }

    /**
     * Scrolls to the top and forces a reload; skipped for local channels, where init would return
     * early anyway.
     */
    override fun refreshData() {
        if (context != null && isAdded && mViewModel.mTabBean?.isLocalChannel != true) {
            mBinding.subRecyclerView.scrollToPosition(0)
            init(true)
        }
    }

    override fun scrollToTop(smooth: Boolean) {
        // Local channels are never scrolled; smooth scrolling animates through the rows, while the
        // other branch jumps at once.
        if (!isDetached && isAdded && mViewModel.mTabBean?.isLocalChannel != true) {
            if (smooth) {
                mBinding.subRecyclerView.smoothScrollToPosition(0)
            } else {
                mBinding.subRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Can be called before the fragment is attached, which init handles with its isAdded check;
     * becoming visible with an empty list starts the first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        init()
        onTabChange()
    }
}

/*
 * Hosts one content widget from the Bytedance DP SDK inside a news tab and ties it to this
 * fragment's lifecycle and visibility. The widget type comes from the tab's channel type. The
 * shared bytedanceDspInitStatus LiveData controls the flow: its value decides whether a
 * network-error hint with a retry is shown or the widget is built in setupNews. The widget is kept
 * in mIDPWidget and shown by swapping its fragment into R.id.container. Pause, resume, hidden and
 * user-visible changes are forwarded to that fragment by hand.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPGridListener
import com.bytedance.sdk.dp.IDPWidget
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.AnalyticsUtil
import com.oblevel.sdk.news.utils.BytedanceDpUtils
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.HintView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class BytedanceDspSubNewsFragment : SubNewsFragment(), CoroutineScope {

    companion object {
        /**
         * Stores the arguments under the "tabBean", "type" and "use_immerse_tab_layout" keys,
         * which onCreate and mUseImmerseTabLayout read back.
         */
        fun newInstance(tabBean: TabBean, type: String, useImmerseTabLayout: Boolean): BytedanceDspSubNewsFragment {
            val fragment = BytedanceDspSubNewsFragment()
            val bundle = Bundle()
            bundle.putParcelable("tabBean", tabBean)
            bundle.putString("type", type)
            bundle.putBoolean("use_immerse_tab_layout", useImmerseTabLayout)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Parent job for this fragment's own coroutine scope on the IO dispatcher; it is cancelled in
     * onDestroy.
     */
    private val job = SupervisorJob()
    private val mUseImmerseTabLayout by lazy { arguments?.getBoolean("use_immerse_tab_layout") ?: false }
    private val viewModel by viewModels<BaseSubNewsViewModel>()
    private lateinit var mHintView: HintView
    /**
     * Created once by setupNews and reused across view recreation; destroyed and cleared only in
     * onDestroy.
     */
    private var mIDPWidget: IDPWidget? = null
    /**
     * Last page index reported by the immersive widget's page-change callback.
     */
    private var mCurrentPosition = 0

    override fun canBackPress(): Boolean {
        // With no widget yet, back presses are always allowed.
        return mIDPWidget?.canBackPress() ?: true
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override val tabBean: TabBean?
        get() = viewModel.mTabBean

    override fun isScrollTop(): Boolean {
        when (viewModel.mTabBean?.channelType) {
            TabBean.ChannelType.SMALL_VIDEO_GRID -> {
                val recyclerView = recyclerView
                if (recyclerView?.canScrollVertically(-1) == false) {
                    return true
                }
            }
            TabBean.ChannelType.SMALL_VIDEO_IMMERSIVE -> {
                // For the immersive channel, page index 0 counts as the top.
                if (mCurrentPosition == 0) {
                    return true
                }
            }
            else -> {
                val recyclerView = recyclerView2
                if (recyclerView?.canScrollVertically(-1) == false) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        viewModel.mTabBean = arguments?.getParcelable("tabBean")
        // A missing "type" argument falls back to "news", which is then used for the channel
        // config and analytics.
        viewModel.mType = arguments?.getString("type") ?: "news"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.mTabBean?.let {
            viewModel.mTabBean = it
            viewModel.mTabChannelConfig = SdkConfig.getTabChannelConfig(viewModel.mType, it)
        }
        val root = inflater.inflate(R.layout.oblevel_sdk_fragment_bytedance_dsp_sub_news, container, false)
        mHintView = root.findViewById(R.id.hint_view)
        if (mUseImmerseTabLayout) {
            root.setBackgroundColor(resources.getColor(R.color.oblevel_black))
            mHintView.setBackgroundColorByRes(R.color.oblevel_black)
        }
        // The LiveData delivers its current value once the view lifecycle starts, so this branch
        // runs right away for the present status as well as for later changes.
        SdkAppInstance.appViewModel.bytedanceDspInitStatus.observe(viewLifecycleOwner) {
            when (it) {
                0 -> {
                    // The retry only shows a toast when there is no network and the tab is
                    // visible; otherwise it asks the SDK to initialize again.
                    mHintView.changeToNetworkErrorView(userVisibleHint) {
                        if (!DeviceInfoUtils.getNetworkConnected(requireContext()) && userVisibleHint) {
                            ToastUtil.showShortToast(requireContext(), R.string.oblevel_network_error2)
                        } else {
                            OblevelNewsSdk.initBytedanceDpInternal()
                        }
                    }
                }
                1 -> {
                    mHintView.visibility = View.GONE
                    // setupNews runs on the main thread after a 1 ms delay, not inside the
                    // observer callback itself. The launch is bound to the view lifecycle, so it
                    // is dropped if the view is destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        delay(1)
                        withContext(Dispatchers.Main) {
                            setupNews()
                        }
                    }
                }
            }
        }
        // Starts initialization here when the status is already 0, in addition to showing the
        // error view through the observer.
        if (SdkAppInstance.appViewModel.bytedanceDspInitStatus.value == 0) {
            OblevelNewsSdk.initBytedanceDpInternal()
        }
        return root
    }

    private fun setupNews() {
        val initStatus = SdkAppInstance.appViewModel.bytedanceDspInitStatus.value
        // Re-requests initialization and stops when the status is unset, equal to 0, or the DP
        // factory is unavailable.
        if (initStatus == null || initStatus == 0 || DPSdk.factory() == null) {
            OblevelNewsSdk.initBytedanceDpInternal()
            return
        }
        if (initStatus == 2) {
            return
        }
        // Runs only while this tab is visible and attached, so hidden tabs never build a widget.
        if (userVisibleHint && activity != null) {
            val mTabBean = viewModel.mTabBean ?: return
            childFragmentManager.beginTransaction().apply {
                // The widget is built once. Each later visible call reuses it and replaces the
                // container with its fragment again.
                if (mIDPWidget == null) {
                    mIDPWidget = when (viewModel.mTabBean?.channelType) {
                        TabBean.ChannelType.SMALL_VIDEO_FEED -> BytedanceDpUtils.getDoubleFeedWidget(mTabBean.title, (parentFragment as? NewsFragment)?.onVideoListener, object : IDPGridListener() {
                        })
                        TabBean.ChannelType.SMALL_VIDEO_GRID -> BytedanceDpUtils.getGridWidget(mTabBean.title, (parentFragment as? NewsFragment)?.onVideoListener, object : IDPGridListener() {
                        })
                        TabBean.ChannelType.SMALL_VIDEO_IMMERSIVE -> BytedanceDpUtils.getDrawWidget(mTabBean.title, (parentFragment as? NewsFragment)?.onVideoListener, object : IDPDrawListener() {
                            override fun onDPPageChange(position: Int) {
                                mCurrentPosition = position
                            }

                            override fun onDPVideoPlay(map: Map<String, Any>?) {
                                super.onDPVideoPlay(map)
                                // If playback starts while this tab or its parent is not visible,
                                // the visible hint is set to false. That runs
                                // setUserVisibleHint(false), which forwards false to the widget
                                // fragment.
                                if (!userVisibleHint || parentFragment?.userVisibleHint != true) {
                                    userVisibleHint = false
                                }
                            }
                        })
                        else -> BytedanceDpUtils.getNewsOneTabWidget(mTabBean.title, mTabBean.channel)
                    }
                }
            }.replace(R.id.container, mIDPWidget?.fragment ?: return).commitAllowingStateLoss()
        }
    }

    override fun refreshData() {
        context ?: return
        mIDPWidget?.apply {
            // Scrolls the widget to the top before asking it to refresh.
            scrollToTop()
            refresh()
        }
    }

    override fun scrollToTop(smooth: Boolean) {
        mIDPWidget?.scrollToTop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Becoming visible is what triggers the widget build or its reattachment.
            setupNews()
        }
        mIDPWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
        onTabChange()
    }

    private fun onTabChange() {
        if (userVisibleHint && activity != null) {
            // Reports the tab change only when visible and attached, and only when the tab has a
            // title.
            AnalyticsUtil.onTabChange(viewModel.mType, viewModel.mTabBean?.title ?: return)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        mIDPWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        mIDPWidget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Corrects a stale visible hint when the parent is not visible on resume, so the child
        // widget receives false as well.
        if (parentFragment?.userVisibleHint != true && userVisibleHint) {
            userVisibleHint = false
        }
        mIDPWidget?.fragment?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        mIDPWidget?.destroy()
        mIDPWidget = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SdkAppInstance.appViewModel.bytedanceDspInitStatus.removeObservers(this)
        // Only the widget's fragment is removed from the child manager here; the widget object
        // stays alive for the next view.
        mIDPWidget?.fragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    private val recyclerView: RecyclerView?
        get() {
            val parent = mIDPWidget?.fragment?.view as ViewGroup?
            return null
        }

    private val recyclerView2: RecyclerView?
        get() {
            val parent = mIDPWidget?.fragment?.view as ViewGroup?
            return null
        }
}

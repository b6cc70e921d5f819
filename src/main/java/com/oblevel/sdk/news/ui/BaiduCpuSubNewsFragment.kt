/*
 * Hosts a Baidu CpuAdView content feed inside one news tab. The feed view is built the first time
 * the tab is visible with an attached activity, and later calls move that same view into the
 * current container. The tab and type arguments go from newInstance through the Bundle into the
 * view model in onCreate, and the tab's channel becomes the feed's numeric page ID.
 * setUserVisibleHint and onResume resume the feed only while the parent fragment is also visible,
 * and pause it otherwise. A hint view shows a processing state until the feed reports an
 * impression or landing-page status, and switches to a retryable network error if loading fails.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam
import com.baidu.mobads.sdk.api.CpuAdView
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.utils.AnalyticsUtil
import com.oblevel.sdk.news.utils.FontSizeUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.UUIDUtils
import com.oblevel.sdk.news.view.HintView
import logging.AppLogger

class BaiduCpuSubNewsFragment : SubNewsFragment() {
    /**
     * Read once on first access; it is false when there are no arguments or the key is absent,
     * which keeps the default layout colours.
     */
    private val mUseImmerseTabLayout by lazy {
        arguments?.getBoolean("use_immerse_tab_layout")?:false
    }

    private val viewModel by viewModels<BaseSubNewsViewModel>()

    private lateinit var mRootView: View
    private var mHintView: HintView? = null
    private var mCpuView: CpuAdView? = null

    companion object {
        fun newInstance(tabBean: TabBean, type: String, useImmerseTabLayout: Boolean) =
            BaiduCpuSubNewsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("tabBean", tabBean)
                    putString("type", type)
                    putBoolean("use_immerse_tab_layout", useImmerseTabLayout)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mType falls back to "news" when the argument is missing, and onTabChange later passes it
        // to tab-change analytics.
        viewModel.mTabBean = arguments?.getParcelable("tabBean")
        viewModel.mType = arguments?.getString("type")?:"news"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.oblevel_sdk_fragment_baidu_cpu_sub_news, container, false)
        mHintView = mRootView.findViewById(R.id.hint_view)
        // Starts in the processing state; only the feed callbacks below hide it, so a feed that
        // never loads keeps this state showing.
        mHintView?.changeErrorView(R.string.oblevel_processing, null, null, null)

        if (mUseImmerseTabLayout) {
            mRootView.setBackgroundColor(resources.getColor(R.color.oblevel_black))
            mHintView?.setBackgroundColorByRes(R.color.oblevel_black)
        }

        // Builds the feed here only if the tab is already visible; otherwise the first visible
        // setUserVisibleHint call does it.
        fetchCPUVideo()
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        mCpuView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mCpuView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        val parentFragment = parentFragment
        // A null parent counts as not visible. A child that is visible without a visible parent
        // has its hint cleared, and through the override below that pauses the feed.
        val isParentVisible = parentFragment?.userVisibleHint ?: false
        if (!isParentVisible && userVisibleHint) {
            userVisibleHint = false
        }
        if (parentFragment?.userVisibleHint == true) {
            try { mCpuView?.onResume() } catch (ignored: Exception) { }
        }
    }

    override fun refreshData() {
        // Needs an attached context, and does nothing until fetchCPUVideo has created the feed
        // view.
        context ?: return
        mCpuView?.requestData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val parentFragment = parentFragment
        // Both this tab and its parent must be visible; any other combination pauses the feed.
        // onTabChange runs afterwards in every case but returns early when the tab is hidden.
        if (context != null && isVisibleToUser && parentFragment?.userVisibleHint == true) {
            fetchCPUVideo()
            try { mCpuView?.onResume() } catch (ignored: Exception) { }
        } else {
            mCpuView?.onPause()
        }
        onTabChange()
    }


    /**
     * 使用随机字符串作为CPUWebAdRequestParam的自定义用户ID
     */
    private fun fetchCPUVideo() {
        // Uses the same gate as onTabChange, so a hidden tab or a detached fragment never creates
        // or reattaches the view.
        if (!userVisibleHint || activity == null) {
            return
        }
        if (mCpuView == null) {
            // Returns quietly and leaves the hint at processing when the config is missing or the
            // channel is not an integer: channel "12" gives page ID 12, while "news" gives null.
            val baiduNewsSdkConfig = SdkAppInstance.sdkConfig?.baiduNewsSdkConfig ?: return
            val appId = baiduNewsSdkConfig.appSid
            val subNewsChannel = baiduNewsSdkConfig.subChannel
            val pageId = viewModel.mTabBean?.channel?.toIntOrNull()
            if (pageId == null) {
                return
            }

            MobadsPermissionSettings.setPermissionReadDeviceID(true)
            MobadsPermissionSettings.setPermissionAppList(true)
            // Strips the dashes and keeps the first 16 characters; a standard 36-character UUID
            // string has 32 hex digits left, so half of them are used.
            val androidId = UUIDUtils.getUUID().replace("-","").substring(0,16)
            val param = CPUWebAdRequestParam.Builder()
                    .setCustomUserId(androidId)
                    .setSubChannelId(subNewsChannel)
                    .setLpFontSize(FontSizeUtils.getBaiduCpuFontSize())
                    .setLpDarkMode(SdkAppInstance.isDarkMode).build()

            mCpuView = CpuAdView(requireContext(), appId, pageId, param, object : CpuAdView.CpuAdViewInternalStatusListener {
                override fun onExitLp() {
                    AppLogger.d("onExitLp")
                }

                override fun loadDataError(message: String?) {
                    AppLogger.d("loadDataError:$message")
                    // The retry asks the existing view for data again instead of building a new
                    // one.
                    mHintView?.changeToNetworkErrorView(true) {
                        mCpuView?.requestData()
                    }
                }

                override fun onAdClick() {
                    AppLogger.d("onAdClick")
                    // Ad reports are sent only when the tab has a title; they carry appId as the
                    // tag ID and an empty ad ID.
                    viewModel.mTabBean?.title?.let {
                        val adver = OblevelAdActionRequest.Adver(source = NewsBean.NewsSource.BAIDU_CPU.value, tagId = appId, adId = "", type = OblevelAdActionRequest.Type.FLOW)
                        AnalyticsUtil.doAdClickReport(adver, it)
                    }
                }

                override fun onAdImpression(impressionAdNums: String?) {
                    AppLogger.d("onAdImpression:$impressionAdNums")
                    mHintView?.visibility = View.GONE
                    viewModel.mTabBean?.title?.let {
                        val adver = OblevelAdActionRequest.Adver(source = NewsBean.NewsSource.BAIDU_CPU.value, tagId = appId, adId = "", type = OblevelAdActionRequest.Type.FLOW)
                        AnalyticsUtil.doAdShowReport(adver, it)
                    }
                }

                override fun onContentClick() {
                    AppLogger.d("onContentClick")
                    viewModel.mTabBean?.title?.let {
                        AnalyticsUtil.doClickReport(NewsBean.NewsSource.BAIDU_CPU, "", it)
                    }
                }

                override fun onContentImpression(impressionContentNums: String?) {
                    AppLogger.d("onContentImpression:$impressionContentNums")
                    mHintView?.visibility = View.GONE
                }

                override fun onLpContentStatus(data: MutableMap<String, Any>?) {
                    AppLogger.d("onLpContentStatus")
                    mHintView?.visibility = View.GONE
                }

            })
            val container: FrameLayout = mRootView.findViewById(R.id.container)
            // Clears anything already in the container so the feed view is its only child.
            if (container.childCount != 0) {
                container.removeAllViews()
            }
            container.addView(mCpuView)
            mCpuView?.requestData()
        } else {
            // A recreated layout gets the existing ad view moved into its container.
            val container: FrameLayout = mRootView.findViewById(R.id.container)
            val cpuView = mCpuView
            // The view is first removed from its old parent, because a view can have only one
            // parent; the hint is hidden because the existing feed is shown again.
            if (cpuView != null && cpuView.parent !== container) {
                (cpuView.parent as? ViewGroup)?.removeView(cpuView)
                container.addView(cpuView)
                mHintView?.visibility = View.GONE
            }
        }
    }

    override fun canBackPress(): Boolean {
        // Returns false when the feed view handled the back key itself, and true when the host
        // should handle back.
        if (mCpuView?.onKeyBackDown(KeyEvent.KEYCODE_BACK, null) == true) {
            return false
        }
        return true
    }

    override val tabBean get() = viewModel.mTabBean

    private fun onTabChange() {
        if (!userVisibleHint || activity == null) {
            return
        }
        viewModel.mTabBean?.title?.let {
            AnalyticsUtil.onTabChange(viewModel.mType, it)
        }
    }
}

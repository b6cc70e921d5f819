/*
 * Shows a novel feed from the Baidu ads SDK inside this fragment's FrameLayout container.
 * onCreateView inflates the layout and calls initNovelView, which builds the SDK view once through
 * buildNovelView when the page is visible and ids are set, then caches it in mNovelView and adds
 * it to the container. buildNovelView initializes the novel SDK if needed, registers trace and ad
 * listeners that only log, and returns the SDK's view. onResume clears userVisibleHint when a
 * parent fragment is not visible, and initNovelView is only called from onCreateView.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.baidu.mobads.sdk.api.CPUNovelAd
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam
import com.baidu.mobads.sdk.api.NovelSDKConfig
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi
import com.baidu.searchbox.novelinterface.NovelTraceApi
import com.baidu.searchbox.novelinterface.NovelTraceDelegate
import com.baidu.searchbox.novelinterface.info.NovelInfo
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.UUIDUtils
import logging.AppLogger

class BaiduNovelFragment : Fragment() {
    private lateinit var mRootView: View

    /**
     * Cached so the SDK view is built once per fragment instance; later calls only move it into
     * the current container.
     */
    private var mNovelView: View? = null

    private fun buildNovelView(appsid: String, appName: String): View {
        // Needs at least 16 characters left after dashes are removed, or substring throws; a
        // 36-character value in 8-4-4-4-12 form leaves 32, and the first 16 are kept.
        val userId = UUIDUtils.getUUID().replace("-", "").substring(0, 16)
        val param = CPUWebAdRequestParam.Builder()
            .setCustomUserId(userId)
            .build()
        // Skips initialization when the SDK reports it is already initialized, so a rebuild does
        // not initialize twice.
        if (!NovelSDKConfig.isInitNovelSDK()) {
            val application = requireActivity().application
            OblevelNewsSdk.initBaiduNovelInternal(application)
        }

        // The delegate is set through a static API rather than on this ad instance, and every
        // callback here only logs.
        NovelTraceApi.setTraceDelegate(object : NovelTraceDelegate {
            override fun feedShow(l: Long) {
                AppLogger.log("feedShow: l = $l")
            }

            override fun enterReader(novelInfo: NovelInfo) {
                AppLogger.log("enterReader: " + novelInfo.novelName)
            }

            override fun quitReader(novelInfo: NovelInfo) {
                AppLogger.log("quitReader: " + novelInfo.readerDuration)
            }

            override fun feedQuit(l: Long) {
                AppLogger.log("feedQuit: l = $l")
            }

            override fun feedDuration(v: Float) {
                AppLogger.log("feedDuration: v = $v")
            }
        })

        val novel = CPUNovelAd(this.requireActivity(), appsid, param,
            object : CPUNovelAd.CpuNovelListener {
                override fun onAdClick() {
                    AppLogger.log("onAdClick")
                }

                override fun onReadTime(millis: Long) {
                    AppLogger.log("onReadTime:$millis")
                }

                override fun onAdImpression() {
                    AppLogger.log("onAdImpression")
                }
            })
        return novel.novelView
    }

    private fun initNovelView() {
        // Runs only while visible and attached, since requireActivity and requireContext further
        // down throw without an activity.
        if (userVisibleHint && activity != null) {
            val appsid = SdkAppInstance.baiduAppsid
            val appName = SdkAppInstance.baiduNovelAppName
            // When only one of the two ids is null, nothing new is built, and the block below runs
            // only if a view was cached earlier.
            if (appsid == null && appName == null) return

            if (appsid != null && appName != null && mNovelView == null) {
                mNovelView = buildNovelView(appsid, appName)
            }
            mNovelView?.also { v ->
                val vg: FrameLayout = mRootView.findViewById(R.id.container)
                // 33: night mode with the normal UI mode type
                if (requireContext().resources.configuration.uiMode == 33) {
                    // The whole uiMode value is compared, so night mode combined with any other UI
                    // mode type takes the false branch.
                    NovelExternalApi.setExternalMediaNightMode(true)
                } else NovelExternalApi.setExternalMediaNightMode(false)
                // A View can have only one parent and addView throws otherwise, so the cached view
                // is first detached from any earlier container, such as one from a previous root.
                if (vg.childCount != 0) vg.removeAllViews()
                (v.parent as? ViewGroup)?.removeView(v)
                vg.addView(v)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.oblevel_sdk_fragment_baidu_novel, container, false)
        mRootView = v
        initNovelView()
        return v
    }

    override fun onResume() {
        super.onResume()

        // With no parent fragment the hint counts as true; otherwise this page is marked visible
        // only while its parent is.
        val hint = parentFragment?.userVisibleHint ?: true
        // Example: the parent is hidden and this page's hint is true, so it becomes false; nothing
        // here sets it back to true.
        if (!hint && userVisibleHint) {
            userVisibleHint = false
        }
    }

    companion object {

        fun newInstance(): BaiduNovelFragment {
            return BaiduNovelFragment()
        }
    }
}

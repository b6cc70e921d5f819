/*
 * Hosts the Baidu SDK's novel view as a sub-news tab whose TabBean travels in the fragment
 * arguments and is kept in a BaseSubNewsViewModel. newInstance stores the bean, onCreate copies it
 * into the view model, and tabBean reads it back from there. The novel view is built on first
 * visibility by initNovelView, which onCreateView and setUserVisibleHint(true) both call, then
 * cached in mNovelView and moved into the current root's container. onResume forces
 * userVisibleHint to false unless a parent fragment reports itself visible.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.baidu.mobads.sdk.api.CPUNovelAd
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam
import com.baidu.mobads.sdk.api.NovelSDKConfig
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi
import com.baidu.searchbox.novelinterface.NovelTraceApi
import com.baidu.searchbox.novelinterface.NovelTraceDelegate
import com.baidu.searchbox.novelinterface.info.NovelInfo
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.UUIDUtils
import logging.AppLogger

class BaiduNovelSubNewsFragment : SubNewsFragment() {
    /**
     * Scoped to this fragment by viewModels().
     */
    private val viewModel: BaseSubNewsViewModel by viewModels()

    private lateinit var mRootView: View

    private var mNovelView: View? = null

    private fun buildNovelView(appsid: String, appName: String): View? {
        val userId = UUIDUtils.getUUID().replace("-", "").substring(0, 16)
        val param = CPUWebAdRequestParam.Builder()
            .setCustomUserId(userId)
            .build()
        if (!NovelSDKConfig.isInitNovelSDK()) {
            val application = requireActivity().application
            // This overload also receives the two ids that the caller read from SdkAppInstance.
            OblevelNewsSdk.initBaiduNovelInternal(application, appsid, appName)
        }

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

    /**
     * Reads mRootView, so it relies on onCreateView having run first. Each call that reaches a
     * cached view reapplies night mode and re-adds the same view.
     */
    private fun initNovelView() {
        if (userVisibleHint && activity != null) {
            val appsid = SdkAppInstance.baiduAppsid
            val appName = SdkAppInstance.baiduNovelAppName

            // If either id is null, no view is built and there is no early return; the block below
            // then runs only with a view cached earlier.
            if (appsid != null && appName != null && mNovelView == null) {
                mNovelView = buildNovelView(appsid, appName)
            }
            mNovelView?.also { v ->
                val vg: FrameLayout = mRootView.findViewById(R.id.container)
                // 33: night mode with the normal UI mode type
                if (requireContext().resources.configuration.uiMode == 33) {
                    // The whole uiMode is compared, so night mode with any other mode type selects
                    // the false branch.
                    NovelExternalApi.setExternalMediaNightMode(true)
                } else NovelExternalApi.setExternalMediaNightMode(false)
                if (vg.childCount != 0) vg.removeAllViews()
                (v.parent as? ViewGroup)?.removeView(v)
                vg.addView(v)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The value is null when arguments are missing or hold no bean under the key; it is
        // reassigned on every onCreate, so it always reflects the arguments.
        viewModel.mTabBean = arguments?.getParcelable(ARG_TAB_BEAN)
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

        // The default is false here, so with no parent fragment a visible page is cleared.
        // Example: parent null gives a hint of false, and a true userVisibleHint becomes false.
        val hint = parentFragment?.userVisibleHint ?: false
        if (!hint && userVisibleHint) {
            userVisibleHint = false
        }
    }

    /**
     * Becoming visible triggers the lazy build and re-attach; becoming hidden leaves the current
     * view in place.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            initNovelView()
        }
    }

    /**
     * The value is null until onCreate has copied the bean from the arguments.
     */
    override val tabBean: TabBean? get() = viewModel.mTabBean

    /**
     * The cached novel view outlives this view hierarchy, which is why initNovelView detaches it
     * before adding it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TAB_BEAN = "tabBean"

        /**
         * The bean is stored as a Parcelable argument, so it is restored with the fragment when
         * the fragment is recreated.
         */
        fun newInstance(tabBean: TabBean): BaiduNovelSubNewsFragment {
            val fragment = BaiduNovelSubNewsFragment()

            val b = Bundle()
            b.putParcelable(ARG_TAB_BEAN, tabBean)
            fragment.arguments = b

            return fragment
        }
    }
}

/*
 * Shows one news tab by embedding a page fragment loaded from KsAdSDK as a child of this fragment.
 * The view watches the shared ksInitStatus LiveData: status 0 shows a retryable network-error
 * view, status 1 hides the hint and builds the page, and a null or 0 status starts SDK
 * initialization. setupNews picks the page kind from the tab's channelType, loads it with a
 * KsScene keyed by the channel id (or catId2 when recommendations are off), and places it in
 * R.id.container. Lifecycle, visibility and back-press calls are passed on to the embedded
 * fragment and page objects, and the child is removed when the view is destroyed.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsFeedPage
import com.kwad.sdk.api.KsHorizontalFeedPage
import com.kwad.sdk.api.KsScene
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.AnalyticsUtil
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.KsUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.HintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KsSubNewsFragment : SubNewsFragment() {

    companion object {
        /**
         * Arguments go into a Bundle so they survive fragment recreation; onCreate and
         * mUseImmerseTabLayout read them back under the same keys.
         */
        fun newInstance(
            tabBean: TabBean,
            type: String,
            useImmerseTabLayout: Boolean
        ): KsSubNewsFragment {
            val fragment = KsSubNewsFragment()
            val bundle = Bundle()
            bundle.putParcelable("tabBean", tabBean)
            bundle.putString("type", type)
            bundle.putBoolean("use_immerse_tab_layout", useImmerseTabLayout)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * viewModels() scopes this to the fragment, so mTabBean and mType set in onCreate outlive
     * configuration changes.
     */
    private val viewModel: BaseSubNewsViewModel by viewModels()
    private lateinit var mHintView: HintView
    /**
     * Child fragment of the page that is loaded now; it stays null until setupNews builds one and
     * becomes null again after onDestroyView, which makes the next setupNews build a fresh page.
     */
    private var mFragment: Fragment? = null
    /**
     * setupNews clears all three page references before loading, so after a build at most one of
     * them is non-null.
     */
    var mKsFeedPage: KsFeedPage? = null
    var mKsHorizontalFeedPage: KsHorizontalFeedPage? = null
    var mKsContentPage: KsContentPage? = null
    /**
     * Recommendation setting in force when the current page was built; setupNews compares it with
     * the live preference to decide on a rebuild.
     */
    private var mKsRecommendation =
        SdkAppInstance.sharedPreferences.getBoolean("ks_recommendation", true)
    private val mUseImmerseTabLayout by lazy {
        arguments?.getBoolean("use_immerse_tab_layout") ?: false
    }

    override val tabBean: TabBean? get() {
        return viewModel.mTabBean
    }

    override fun scrollToTop(smooth: Boolean) {
    }

    private fun onTabChange() {
        // Tab analytics fire only for the tab the user can see and only while it is attached to an
        // activity.
        if (userVisibleHint && activity != null) {
            viewModel.mTabBean?.title?.let {
                AnalyticsUtil.onTabChange(viewModel.mType, it)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.mTabBean = arguments?.getParcelable("tabBean")
        viewModel.mType = arguments?.getString("type") ?: "news"
    }

    override fun canBackPress(): Boolean {
        // Returns false when the page handled the back press itself. Only the first non-null page
        // is asked, in horizontal, feed, content order; with no page loaded, back press is
        // allowed.
        if (null != mKsHorizontalFeedPage) {
            return !mKsHorizontalFeedPage!!.onBackPressed()
        }
        if (null != mKsFeedPage) {
            return !mKsFeedPage!!.onBackPressed()
        }
        if (null != mKsContentPage) {
            return !mKsContentPage!!.onBackPressed()
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.oblevel_sdk_fragment_ks_sub_news, container, false)
        mHintView = view.findViewById(R.id.hint_view)
        if (mUseImmerseTabLayout) {
            val backgroundColor = R.color.oblevel_black
            view.setBackgroundColor(resources.getColor(backgroundColor))
            mHintView.setBackgroundColorByRes(backgroundColor)
        }
        // Status 0 means initialization failed and status 1 means it succeeded; other values are
        // ignored here.
        SdkAppInstance.appViewModel.ksInitStatus.observe(viewLifecycleOwner) {
            if (null != it && it == 0) {
                mHintView.changeToNetworkErrorView(userVisibleHint) {
                    val context = requireContext()
                    // Retry only shows a toast when there is no network and the tab is visible;
                    // otherwise it re-runs initialization, and the outcome comes back through this
                    // observer.
                    if (!DeviceInfoUtils.getNetworkConnected(context) && userVisibleHint) {
                        ToastUtil.showShortToast(context, R.string.oblevel_network_error2)
                    } else {
                        OblevelNewsSdk.initKsInternal()
                    }
                }
            } else if (null != it && it == 1) {
                mHintView.visibility = View.GONE
                // setupNews runs on the main thread in a later turn instead of inside the observer
                // callback; the job belongs to the view lifecycle, so it is cancelled if the view
                // is destroyed first.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    delay(1)
                    withContext(Dispatchers.Main) {
                        setupNews()
                    }
                }
            }
        }
        // When the status is already 1, the observer above receives that value once the view is
        // started and builds the page without a new init.
        if (SdkAppInstance.appViewModel.ksInitStatus.value == null || SdkAppInstance.appViewModel.ksInitStatus.value!! == 0) {
            OblevelNewsSdk.initKsInternal()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        val parentFragment = parentFragment
        // Without a visible parent the hint is cleared, which also passes false to the child and
        // keeps setupNews from loading an off-screen tab.
        if ((null == parentFragment || !parentFragment.userVisibleHint) && userVisibleHint) {
            userVisibleHint = false
        }
        mFragment?.run {
            // The child gets onResume forwarded by hand; setupNews then re-attaches the existing
            // page through replace rather than loading a new one.
            onResume()
            setupNews()
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Becoming visible is what triggers loading for tabs created off-screen, because
            // setupNews does nothing while userVisibleHint is false.
            setupNews()
        }
        mFragment?.run {
            setUserVisibleHint(isVisibleToUser)
        }
        onTabChange()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        mFragment?.run {
            onHiddenChanged(hidden)
        }
    }


    override fun onPause() {
        super.onPause()
        mFragment?.run {
            onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mFragment?.run {
            onDestroy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the child and clearing mFragment means the next view starts empty and setupNews
        // loads a new page.
        mFragment?.let {
            val fragmentManager = childFragmentManager
            val ft = fragmentManager.beginTransaction()
            ft.remove(it)
            ft.commitAllowingStateLoss()
        }
        mFragment = null
    }

    override fun refreshData() {
        // Only the immersive content page is refreshed; with any other page kind this does
        // nothing.
        mKsContentPage?.tryToRefresh()
    }

    @Synchronized
    fun setupNews() {
        // Null or 0 starts initialization and waits; on success the observer calls setupNews
        // again. Status 2 stops here with nothing loaded.
        if (SdkAppInstance.appViewModel.ksInitStatus.value == null || SdkAppInstance.appViewModel.ksInitStatus.value!! == 0) {
            OblevelNewsSdk.initKsInternal()
            return
        }
        if (SdkAppInstance.appViewModel.ksInitStatus.value!! == 2) return
        if (userVisibleHint && activity != null) {
            val tabBean = viewModel.mTabBean ?: return
            // A null or non-numeric channel becomes null instead of throwing; for example "abc"
            // gives null, and with no usable catId2 the channel block is skipped and nothing
            // loads.
            val channelId = try {
                viewModel.mTabBean?.channel?.toLong()
            } catch (e: Exception) {
                null
            }
            val catId2 = try {
                viewModel.mTabBean?.extend?.catId2?.toLong()
            } catch (e: Exception) {
                null
            }
            val isRecommendation =
                SdkAppInstance.sharedPreferences.getBoolean("ks_recommendation", true)
            var channel = channelId
            // Example: channel "100", catId2 "200": recommendations on gives scene 100, off gives
            // 200. Without catId2, the channel id is used either way.
            if (!isRecommendation && null != catId2) {
                channel = catId2
            }
            channel?.run {
                // The recommendation setting changed, so the current page has to be rebuilt
                if (isRecommendation != mKsRecommendation && null != catId2) {
                    // A rebuild is only needed when catId2 exists, because otherwise the scene id
                    // is the same for both settings.
                    mFragment?.run {
                        val fragmentManager = this@KsSubNewsFragment.childFragmentManager
                        val ft = fragmentManager.beginTransaction()
                        ft.remove(this)
                        ft.commitAllowingStateLoss()
                    }
                    mFragment = null
                }
                mKsRecommendation = isRecommendation
                if (null == mFragment) {
                    // Clearing the old references keeps canBackPress and refreshData from reaching
                    // a page that is no longer shown.
                    mKsHorizontalFeedPage = null
                    mKsFeedPage = null
                    mKsContentPage = null
                    val scene = KsScene.Builder(this).build()
                    when (viewModel.mTabBean?.channelType) {
                        com.oblevel.sdk.news.data.bean.TabBean.ChannelType.NEWS -> {
                            val loadManager = KsAdSDK.getLoadManager()
                            mKsHorizontalFeedPage = loadManager?.loadHorizontalNewsFeedPage(scene)
                            // Video events go to the parent NewsFragment's listener when the
                            // parent is one; otherwise KsUtils.VideoListener receives null.
                            mKsHorizontalFeedPage?.setVideoListener(
                                KsUtils.VideoListener(
                                    (parentFragment as? NewsFragment)?.onVideoListener
                                )
                            )
                            mFragment = mKsHorizontalFeedPage?.fragment
                        }
                        com.oblevel.sdk.news.data.bean.TabBean.ChannelType.VIDEO -> {
                            val loadManager = KsAdSDK.getLoadManager()
                            mKsHorizontalFeedPage = loadManager?.loadHorizontalFeedPage(scene)
                            mKsHorizontalFeedPage?.setVideoListener(
                                KsUtils.VideoListener(
                                    (parentFragment as? NewsFragment)?.onVideoListener
                                )
                            )
                            mFragment = mKsHorizontalFeedPage?.fragment
                        }
                        // Grid and feed small-video tabs both use the same feed page.
                        com.oblevel.sdk.news.data.bean.TabBean.ChannelType.SMALL_VIDEO_GRID, com.oblevel.sdk.news.data.bean.TabBean.ChannelType.SMALL_VIDEO_FEED -> {
                            val loadManager = KsAdSDK.getLoadManager()
                            mKsFeedPage = loadManager?.loadFeedPage(scene)
                            mKsFeedPage?.setVideoListener(
                                KsUtils.VideoListener(
                                    (parentFragment as? NewsFragment)?.onVideoListener
                                )
                            )
                            mFragment = mKsFeedPage?.fragment
                        }
                        com.oblevel.sdk.news.data.bean.TabBean.ChannelType.SMALL_VIDEO_IMMERSIVE -> {
                            val loadManager = KsAdSDK.getLoadManager()
                            mKsContentPage = loadManager?.loadContentPage(scene)
                            // Only the immersive page registers a page-load listener, labelled
                            // with the tab title.
                            mKsContentPage?.addPageLoadListener(KsUtils.OnPageLoadListener(tabBean.title))
                            mKsContentPage?.setVideoListener(
                                KsUtils.VideoListener(
                                    (parentFragment as? NewsFragment)?.onVideoListener
                                )
                            )
                            mFragment = mKsContentPage?.fragment
                        }
                        else -> {
                            // An unknown or null channelType leaves mFragment null, so each later
                            // call tries again and attaches nothing.
                            return
                        }
                    }
                }
                // replace runs on every call, even for an existing page; commitAllowingStateLoss
                // lets it go through after the fragment's state has been saved.
                mFragment?.run {
                    val fragmentManager = this@KsSubNewsFragment.childFragmentManager
                    val ft = fragmentManager.beginTransaction()
                    ft.replace(R.id.container, this)
                    ft.commitAllowingStateLoss()
                }
            }
        }
    }
}

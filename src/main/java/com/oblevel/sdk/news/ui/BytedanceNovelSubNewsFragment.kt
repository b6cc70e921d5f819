/*
 * Shows a NovelSDK fragment inside a news tab, gated by the shared init status in
 * SdkAppInstance.appViewModel.bytedanceNovelInitStatus. onCreateView observes that status: on 0 it
 * shows a retry hint, and on 1 it hides the hint and later calls setupNews. setupNews adds the SDK
 * fragment as a child only while this tab is user-visible and attached. Init is started when the
 * status is still null or 0. The child's onResume, onDestroy, hidden state and visibility hint are
 * forwarded by hand.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bytedance.novel.pangolin.NovelSDK
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.HintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BytedanceNovelSubNewsFragment : SubNewsFragment() {
    /**
     * Created once by NovelSDK and reused across view recreations; onDestroyView only removes it
     * from the child manager.
     */
    private var mFragment: Fragment? = null
    private lateinit var mHintView: HintView

    private val viewModel by viewModels<BaseSubNewsViewModel>()

    override val tabBean: TabBean?
        get() = viewModel.mTabBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept in the view model so tabBean, which NewsPagerAdapter uses to match pages to tabs,
        // is read from there.
        viewModel.mTabBean = arguments?.getParcelable(ARGUMENT_TAB_BEAN)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.oblevel_sdk_fragment_bytedance_novel_sub_news, container, false)
        mHintView = view.findViewById(R.id.hint_view)
        SdkAppInstance.appViewModel.bytedanceNovelInitStatus.observe(viewLifecycleOwner) {
            if (it == 0) {
                // The retry action only toasts when the device is offline and this tab is visible;
                // in every other case it restarts SDK init, whose result comes back through this
                // observer.
                mHintView.changeToNetworkErrorView(userVisibleHint) {
                    if (!DeviceInfoUtils.getNetworkConnected(requireContext()) && userVisibleHint) {
                        ToastUtil.showShortToast(requireContext(), R.string.oblevel_network_error2)
                    } else {
                        OblevelNewsSdk.initBytedanceNovelInternal()
                    }
                }
            } else if (it == 1) {
                mHintView.visibility = View.GONE
                // setupNews is not called inside the observer callback; it is posted through IO
                // and back to Main after a 1 ms delay, and is cancelled if the view is destroyed
                // first.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    delay(1)
                    withContext(Dispatchers.Main) {
                        setupNews()
                    }
                }
            }
        }
        // Starts init on first use or after status 0; any other status is left to the observer.
        if (SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == null || SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == 0) {
            OblevelNewsSdk.initBytedanceNovelInternal()
        }
        return view
    }

    private fun setupNews() {
        // Status null or 0 restarts init and waits for the observer; status 2 does nothing.
        if (SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == null || SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == 0) {
            OblevelNewsSdk.initBytedanceNovelInternal()
            return
        }
        if (SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == 2) {
            return
        }
        // Hidden tabs are skipped, so the SDK fragment is built only when setUserVisibleHint(true)
        // runs later.
        if (userVisibleHint && activity != null) {
            if (mFragment == null) {
                mFragment = NovelSDK.getNovelFragment()
            }
            if (mFragment != null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.container, mFragment!!)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The child is destroyed directly here.
        mFragment?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(mFragment!!)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // With no parent fragment, or a parent that is not visible, a visible hint is cleared;
        // that also passes false on to the child.
        if ((parentFragment == null || parentFragment?.userVisibleHint == false) && userVisibleHint) {
            setUserVisibleHint(false)
        }
        mFragment?.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible is what adds the SDK fragment when the tab started hidden.
        if (isVisibleToUser) {
            setupNews()
        }
        mFragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun scrollToTop(smooth: Boolean) {
        // do nothing
    }

    override fun refreshData() {
        // do nothing
    }

    override fun onHiddenChanged(hidden: Boolean) {
        mFragment?.onHiddenChanged(hidden)
    }

    companion object {
        fun newInstance(tabBean: TabBean): BytedanceNovelSubNewsFragment {
            val args = Bundle()
            args.putParcelable(ARGUMENT_TAB_BEAN, tabBean)
            val subNewsFragment = BytedanceNovelSubNewsFragment()
            subNewsFragment.arguments = args
            return subNewsFragment
        }
    }
}

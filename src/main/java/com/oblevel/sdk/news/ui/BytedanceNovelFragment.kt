/*
 * Hosts the novel fragment from NovelSDK in a child container, driven by the shared
 * bytedanceNovelInitStatus LiveData. onCreateView starts initialization on a null or 0 status and
 * observes it: 0 shows a retryable network error, 1 hides the hint and schedules setupNews.
 * setupNews attaches the child only while visible and attached. The cached child fragment outlives
 * view recreation and gets its callbacks forwarded by hand.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bytedance.novel.pangolin.NovelSDK
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.HintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BytedanceNovelFragment : Fragment() {

    /**
     * Created once and kept across view recreation; onDestroyView removes it from the container
     * and the next setupNews adds it back.
     */
    private var mFragment: Fragment? = null
    private lateinit var mHintView: HintView

    // Init status: 0 = failed, 1 = initialized, 2 = nothing to show yet
    fun setupNews() {
        // A null or 0 status starts initialization instead of showing anything; the observer calls
        // back here once the status becomes 1.
        if (SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == null ||
            SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == 0) {
            OblevelNewsSdk.initBytedanceNovelInternal()
            return
        }
        if (SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value != 2) {
            // Skipped while hidden or detached; setUserVisibleHint calls this again when the page
            // becomes visible.
            if (userVisibleHint && activity != null) {
                if (mFragment == null) {
                    mFragment = NovelSDK.getNovelFragment()
                }
                if (mFragment != null) {
                    childFragmentManager.beginTransaction().let {
                        it.replace(R.id.container, mFragment!!)
                        // Commits even after the host saved its state, where a plain commit would
                        // throw.
                        it.commitAllowingStateLoss()
                    }
                }
            }
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.oblevel_sdk_fragment_bytedance_novel_sub_news, container, false)
        mHintView = rootView.findViewById(R.id.hint_view)

        SdkAppInstance.appViewModel.bytedanceNovelInitStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                0 -> {
                    mHintView.changeToNetworkErrorView(userVisibleHint) {
                        // Retry starts initialization when connected, or without any check when
                        // the page is not visible; a visible page with no network only gets a
                        // toast.
                        if (DeviceInfoUtils.getNetworkConnected(requireContext()) || !userVisibleHint) {
                            OblevelNewsSdk.initBytedanceNovelInternal()
                        } else {
                            ToastUtil.showShortToast(requireContext(), R.string.oblevel_network_error2)
                        }
                    }
                }
                1 -> {
                    mHintView.visibility = View.GONE
                    // Moves setupNews to a later main-thread dispatch instead of running it inside
                    // the observer callback; the coroutine is cancelled if the view is destroyed
                    // first.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        delay(1)
                        withContext(Dispatchers.Main) {
                            setupNews()
                        }
                    }
                }
            }
        }

        if (SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == null ||
            SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == 0) {
            OblevelNewsSdk.initBytedanceNovelInternal()
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        mFragment?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (mFragment != null) {
            childFragmentManager.beginTransaction().let {
                it.remove(mFragment!!)
                it.commitAllowingStateLoss()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A page with no parent, or a parent that is not visible, cannot be visible itself, so the
        // hint is cleared, which also forwards false to the child.
        if (!(if (null != parentFragment) parentFragment!!.userVisibleHint else false) && userVisibleHint) {
            userVisibleHint = false
        }

        mFragment?.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            setupNews()
        }
        // Runs after setupNews so a child created just now also receives the new visibility.
        mFragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        mFragment?.onHiddenChanged(hidden)
    }
}

/*
 * Shows a web page as one tab of the news pager. The fragment keeps its tab in a ViewModel and
 * loads the tab's extend url into a WebView built in onCreateView. A main-frame load error swaps
 * in the hint view, whose retry goes through refreshData. Refreshing, scroll queries and back
 * handling all act on the WebView while it exists and do nothing once onDestroyView has released
 * it.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.view.HintView

/**
 * A tab of source WEB: the page at the tab's extend url in a WebView. Back goes through the page
 * history first.
 */
internal class WebSubNewsFragment : SubNewsFragment() {
    /**
     * This is null before onCreateView and after onDestroyView, so each use goes through a safe
     * call.
     */
    private var mWebView: WebView? = null
    private lateinit var mHintView: HintView

    /**
     * The ViewModel is scoped to this fragment, so the tab read in onCreate lasts across
     * configuration changes.
     */
    private val viewModel by viewModels<BaseSubNewsViewModel>()

    override val tabBean: TabBean?
        get() = viewModel.mTabBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab comes from the arguments set by newInstance. Without them, tabBean is null and
        // no page is loaded.
        viewModel.mTabBean = arguments?.getParcelable(ARGUMENT_TAB_BEAN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.oblevel_sdk_fragment_web_view, container, false)
        mHintView = view.findViewById(R.id.hint_view)
        val webView = view.findViewById<WebView>(R.id.web_view)
        mWebView = webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures show the error view; failed images or scripts inside
                // the page are ignored.
                if (request.isForMainFrame) {
                    mHintView.changeToWebErrorView { refreshData() }
                }
            }
        }
        // If the tab has no extend url, the WebView stays blank.
        tabBean?.extend?.url?.let { webView.loadUrl(it) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying and clearing the WebView turns later refreshData, scroll and back calls into
        // no-ops.
        mWebView?.destroy()
        mWebView = null
    }

    override fun refreshData() {
        // The hint view is hidden before reloading, so a retry from the error view shows the page
        // again.
        mHintView.visibility = View.GONE
        mWebView?.reload()
    }

    /**
     * With no WebView, the tab counts as scrolled to the top.
     */
    override fun isScrollTop(): Boolean = (mWebView?.scrollY ?: 0) == 0

    override fun scrollToTop(smooth: Boolean) {
        mWebView?.scrollTo(0, 0)
    }

    /**
     * This returns false when it went back a page, so the host keeps the screen open. It returns
     * true when there is no history, or no view, so the host may handle back itself.
     */
    override fun canBackPress(): Boolean {
        val webView = mWebView ?: return true
        if (webView.canGoBack()) {
            webView.goBack()
            return false
        }
        return true
    }

    companion object {
        /**
         * The tab goes only into the arguments, so onCreate can read it again after the fragment
         * is recreated.
         */
        fun newInstance(tabBean: TabBean): WebSubNewsFragment {
            val args = Bundle()
            args.putParcelable(ARGUMENT_TAB_BEAN, tabBean)
            val subNewsFragment = WebSubNewsFragment()
            subNewsFragment.arguments = args
            return subNewsFragment
        }
    }
}

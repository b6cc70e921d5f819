/*
 * Hosts a news detail page. The fragment reads a NewsBean or SimpleNewsBean from its arguments,
 * builds and configures a WebView, then loads the bean's detailUrl, preferring NewsBean. The host
 * can register a WebViewClient, a WebChromeClient, a navigation listener and JS interfaces at any
 * time. Those set before the view exists are stored in fields and applied in onCreateView.
 * NewsWebViewClient forwards each callback to the host client and then adds its own steps. When a
 * page finishes loading, it runs SHARE_SCRIPT to fill the share data. The activity-scoped
 * ViewModel's enterTime lets stayReport work out reading time.
 */
package com.oblevel.sdk.news.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.OblevelDataSource
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.sdk.news.provider.WebViewScrollListener
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.WebViewDarkMode
import com.oblevel.sdk.news.view.HintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shows a news item's page in a WebView, with the module's settings (blocked images, downloads,
 * text size, dark mode). Clients, the navigation listener and JS interfaces set before the view
 * exists are applied when it is made.
 */
class WebViewFragment : Fragment() {

    /**
     * The page's own share data, read from the page once it has loaded.
     */
    class ShareObject(val title: String, val abstract: String, val url: String, val icon: String?)

    /**
     * Null outside the view's lifetime; setters and onBackPressed check it before use.
     */
    private var mWebView: WebView? = null
    private lateinit var mHintView: HintView
    /**
     * This is never installed on the WebView. NewsWebViewClient reads it on every callback, so a
     * client set at any time takes effect at once.
     */
    private var mWebViewClient: WebViewClient? = null
    private var mWebChromeClient: WebChromeClient? = null
    /**
     * Called with view.canGoBack() from doUpdateVisitedHistory.
     */
    private var mOnNavigationChange: ((Boolean) -> Unit)? = null
    /**
     * Set only through newInstance and never put in the arguments.
     */
    private var mScrollListener: WebViewScrollListener? = null
    /**
     * The map is keyed by JS name, so adding the same name twice keeps the last object when the
     * interfaces are replayed.
     */
    private val mJavascriptInterfaces = mutableMapOf<String, Any>()
    /**
     * Stays null until a finished page returns share data that parses.
     */
    private var mShareObject: ShareObject? = null
    /**
     * Guards stayReport so the backend gets one report per fragment instance.
     */
    private var mStayReported = false

    /**
     * Shared with the activity, so enterTime belongs to the activity rather than to this view.
     */
    private val viewModel by activityViewModels<WebViewViewModel>()

    /**
     * These getters read the arguments again on every access rather than caching a value.
     */
    private val newsBean: NewsBean? get() = arguments?.getParcelable(ARGUMENT_BEAN)
    private val simpleNewsBean: SimpleNewsBean? get() = arguments?.getParcelable(ARGUMENT_SIMPLE_BEAN)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.oblevel_sdk_fragment_web_view, container, false)
        mHintView = view.findViewById(R.id.hint_view)
        val webView = view.findViewById<WebView>(R.id.web_view)
        mWebView = webView
        // The enter time is taken now, in the activity's scope, for the stay report.
        viewModel.enterTime
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            // Image blocking and text zoom are read once, when the view is made. Later changes to
            // SdkAppInstance apply only to new views.
            blockNetworkImage = SdkAppInstance.blockImages
            textZoom = SdkAppInstance.newsDetailFontSize.zoom
        }
        // The fragment's own client is always installed. A host client is reached through it,
        // never set on the WebView directly.
        webView.webViewClient = NewsWebViewClient()
        mWebChromeClient?.let { webView.webChromeClient = it }
        // Interfaces added before the view existed are registered here, and the page loads only
        // after that.
        mJavascriptInterfaces.forEach { (name, obj) -> webView.addJavascriptInterface(obj, name) }
        webView.setOnScrollChangeListener { _, _, _, _, _ -> mScrollListener?.scroll() }
        // A download opens its url in another app. If nothing can handle it, runCatching drops the
        // failure.
        if (SdkAppInstance.canWebViewDownload) {
            webView.setDownloadListener { url, _, _, _, _ ->
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
        }
        (newsBean?.detailUrl ?: simpleNewsBean?.detailUrl)?.let { webView.loadUrl(it) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mWebView?.destroy()
        mWebView = null
    }

    /**
     * This only stores the client, because NewsWebViewClient looks it up on each callback.
     */
    fun setWebViewClient(client: WebViewClient) {
        mWebViewClient = client
    }

    /**
     * The client is stored for a view made later and also set on the current view, if there is
     * one.
     */
    fun setWebChromeClient(client: WebChromeClient) {
        mWebChromeClient = client
        mWebView?.webChromeClient = client
    }

    /**
     * The listener gets whether the page can go back, each time the page history changes.
     */
    fun setOnNavigationChange(listener: (Boolean) -> Unit) {
        mOnNavigationChange = listener
    }

    /**
     * The interface is stored for later views and also added to the live view. A page already
     * loaded may need a reload to see it.
     */
    fun addJavascriptInterface(obj: Any, name: String) {
        mJavascriptInterfaces[name] = obj
        mWebView?.addJavascriptInterface(obj, name)
    }

    /**
     * Null until a page has finished and its share data parsed; it holds data from the last page
     * that did.
     */
    fun getShareObject(): ShareObject? = mShareObject

    /**
     * Goes back in the page history when it can; false lets the host close.
     */
    fun onBackPressed(): Boolean {
        // False when there is no view or no history, so the host can close.
        val webView = mWebView ?: return false
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * Reports to the news backend how long the page was read, once.
     */
    fun stayReport() {
        if (mStayReported) return
        // The flag is set before the id check, so a call that finds no id still blocks any later
        // report.
        mStayReported = true
        // For example, an enterTime of 10000 and a current time of 25000 report 15000 ms.
        val stayMillis = System.currentTimeMillis() - viewModel.enterTime
        val bean = newsBean
        val id = bean?.id ?: simpleNewsBean?.id ?: return
        // The source is the NewsBean's newsSource value, else the SimpleNewsBean's source, else
        // "".
        val source = bean?.newsSource?.value ?: simpleNewsBean?.source ?: ""
        // Runs in GlobalScope on IO, so the report is not cancelled when this fragment goes away.
        // The tab is sent only for a NewsBean.
        GlobalScope.launch(Dispatchers.IO) {
            OblevelDataSource.doStayReport(id, stayMillis, source, bean?.newsTab)
        }
    }

    /**
     * Keeps the fragment's own work (error view, share data, dark mode, navigation) and hands every
     * call on to the host's client.
     */
    private inner class NewsWebViewClient : WebViewClient() {
        /**
         * Without a host client, false lets the WebView load the url itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            mWebViewClient?.shouldOverrideUrlLoading(view, request) ?: false

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            mWebViewClient?.onPageStarted(view, url, favicon)
        }

        /**
         * The host client runs first, then dark mode, then the share script.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            mWebViewClient?.onPageFinished(view, url)
            if (SdkAppInstance.isDarkMode) {
                WebViewDarkMode.applyDarkMode(view, true, null)
            }
            view.evaluateJavascript(SHARE_SCRIPT) { value ->
                runCatching {
                    // evaluateJavascript returns the script's result as JSON, so the stringified
                    // object arrives as a quoted JSON string. Wrapping it as {"v":...} and reading
                    // v unescapes it; for example "\"{\\\"title\\\":\\\"A\\\"}\"" becomes
                    // {"title":"A"}. Any parse failure keeps the previous mShareObject.
                    val json = JSONObject(JSONObject("{\"v\":$value}").getString("v"))
                    // optString gives "" for missing fields. A blank icon becomes null, so callers
                    // can tell there is no image.
                    mShareObject = ShareObject(
                        json.optString("title"), json.optString("abstract"), json.optString("url"),
                        json.optString("icon").ifBlank { null }
                    )
                }
            }
        }

        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
            mWebViewClient?.doUpdateVisitedHistory(view, url, isReload)
            // This reports after every history change, including reloads.
            mOnNavigationChange?.invoke(view.canGoBack())
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            mWebViewClient?.onReceivedError(view, request, error)
            if (request.isForMainFrame) {
                // The retry hides the hint and reloads this WebView directly, keeping the current
                // page.
                mHintView.changeToWebErrorView {
                    mHintView.visibility = View.GONE
                    view.reload()
                }
            }
        }
    }

    companion object {
        private const val ARGUMENT_BEAN = "bean"
        private const val ARGUMENT_SIMPLE_BEAN = "simpleNewsBean"

        /**
         * The page's title, description, address and first image, as a JSON string.
         */
        private const val SHARE_SCRIPT = "(function(){" +
                "function meta(n){var m=document.querySelector('meta[name=\"'+n+'\"],meta[property=\"'+n+'\"]');return m?m.content:'';}" +
                "var img=document.querySelector('img');" +
                "return JSON.stringify({title:document.title,abstract:meta('description')||meta('og:description')," +
                "url:location.href,icon:meta('og:image')||(img?img.src:'')});})()"

        /**
         * Only the bean goes into the arguments; the scroll listener is held on this instance.
         */
        @JvmStatic
        internal fun newInstance(newsBean: NewsBean, scrollListener: WebViewScrollListener? = null): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply { putParcelable(ARGUMENT_BEAN, newsBean) }
                mScrollListener = scrollListener
            }

        @JvmStatic
        internal fun newInstance(simpleNewsBean: SimpleNewsBean, scrollListener: WebViewScrollListener? = null): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply { putParcelable(ARGUMENT_SIMPLE_BEAN, simpleNewsBean) }
                mScrollListener = scrollListener
            }
    }
}

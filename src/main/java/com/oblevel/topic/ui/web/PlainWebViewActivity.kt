/*
 * Shows a single web page in a WebView, taking the URL and title from the launching intent's
 * extras and adding a timestamp query parameter before loading. onCreate inflates the layout,
 * wires the toolbar, configures the WebView and its clients in initWeb, and only then calls
 * loadUrl, so settings and clients are in place before the first request. The WebViewClient drives
 * the progress bar, the error view and the fallback title, and hands non-web schemes to other apps
 * through launchExternalUri. Back press and toolbar navigation step back through the WebView
 * history before closing, and the lifecycle callbacks pause, resume and finally destroy the
 * WebView.
 */
package com.oblevel.topic.ui.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import databinding.PlainWebViewBinding
import com.oblevel.sdk.news.utils.StatusBarUtil
import app.init.ToastUtils
import java.net.URISyntaxException

@Route(path = "/app/plainweb")
class PlainWebViewActivity : AppCompatActivity() {

    lateinit var mBinding: PlainWebViewBinding

    // Written by PlainWebViewActivity$$ARouter$$Autowired; the page itself reads its extras below.
    @Autowired
    @JvmField
    var url: String? = null

    @Autowired
    @JvmField
    var title: String? = null

    @Autowired
    @JvmField
    var showClose: Boolean = false

    /**
     * Reads the title extra on first access and caches it, so later calls return the same value
     * even if the intent is replaced.
     */
    private val titleLazy = lazy {
        intent.getStringExtra("title")
    }

    /**
     * Cached the same way; a missing extra yields null, and loadUrl then loads nothing.
     */
    private val urlLazy = lazy {
        intent.getStringExtra("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = PlainWebViewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarUtil.setLightStatusBar(this, true, true)
        // A null extra leaves the title view unchanged here; onPageFinished can fill it from the
        // page title later.
        setTitleText(getTitleExtra())
        mBinding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // setToolbar replaces the navigation listener set just above, so navigation steps back
        // through history before finishing.
        setToolbar()
        initWeb()
        loadUrl()
    }

    private fun initWeb() {
        mBinding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            pluginState = WebSettings.PluginState.ON
            loadsImagesAutomatically = true
            blockNetworkImage = false
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            domStorageEnabled = true
            databaseEnabled = true
            // With multiple windows off, new-window requests such as target=_blank links load in
            // this same WebView.
            setSupportMultipleWindows(false)
            userAgentString = userAgentString + " Oblevel"
            mediaPlaybackRequiresUserGesture = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            // Mixed content is never allowed, so http resources on an https page are blocked.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        mBinding.webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        mBinding.webView.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    mBinding.progressBar.visibility = View.GONE
                    // The page's own title is used only when no usable title extra exists: an
                    // extra of "Help" keeps "Help", while a null or blank extra shows the document
                    // title.
                    val titleExtra = getTitleExtra()
                    if (titleExtra.isNullOrBlank()) {
                        setTitleText(view?.title)
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    mBinding.progressBar.visibility = View.VISIBLE
                    // Hiding the error view here clears an earlier error as soon as a retry reload
                    // starts.
                    mBinding.errorView.visibility = View.GONE
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // The retry action reloads the failed WebView, which comes back through
                    // onPageStarted.
                    mBinding.errorView.showError(com.fenvezo.polyunion.R.color.white) {
                        view?.reload()
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // For tel:123 the scheme is tel, which isSupportedScheme rejects, so the URL
                    // goes to launchExternalUri. The http, https, file, data and error schemes,
                    // and URLs without a scheme, fall through to super, which returns false and
                    // lets the WebView load them.
                    val uri = Uri.parse(url)
                    val scheme = uri.scheme
                    if (scheme != null) {
                        if (!isSupportedScheme(scheme)) {
                            val context = view?.context
                            if (launchExternalUri(context, url)) {
                                return true
                            }
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun getDefaultVideoPoster(): Bitmap? {
                    return try {
                        // Supplies a blank 50x50 bitmap as the video poster; if creating it
                        // throws, the default poster from super is used.
                        Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
                    } catch (e: Exception) {
                        super.getDefaultVideoPoster()
                    }
                }

                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    if (view != null) {
                        // The new window gets its own WebView whose client sends every navigation
                        // to an external app. Sending the transport message hands that WebView
                        // back to the page that opened the window.
                        val newWebView = WebView(this@PlainWebViewActivity)
                        newWebView.webViewClient = ExternalLinkWebViewClient(this@PlainWebViewActivity)
                        val transport = resultMsg?.obj as WebView.WebViewTransport
                        transport.setWebView(newWebView)
                        val msg = resultMsg
                        msg.sendToTarget()
                        return true
                    }
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (view != null) {
                        val progressBar = mBinding.progressBar
                        // Animated progress updates need API 24; older versions set the value
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBar.setProgress(newProgress, true)
                        } else {
                            progressBar.progress = newProgress
                        }
                    }
                }
            }

            // Downloads are not performed; the user only sees the no_thing toast.
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                ToastUtils.showToast(this@PlainWebViewActivity, R.string.no_thing)
            }
        }
    }

    override fun onBackPressed() {
        // stopLoading runs before goBack so that the current load halts before the history step.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.stopLoading()
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    fun setToolbar() {
        setSupportActionBar(mBinding.toolbar)
        // The default action-bar title is hidden because titleView shows the title.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        mBinding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                // Only the close item is acted on, but every item click is reported as consumed by
                // returning true.
                com.oblevel.sdk.news.R.id.close -> {
                    finish()
                }
            }
            true
        }
        mBinding.toolbar.setNavigationOnClickListener {
            if (mBinding.webView.canGoBack()) {
                mBinding.webView.stopLoading()
                mBinding.webView.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.plain_web_menu, menu)
        val close = menu?.findItem(com.oblevel.sdk.news.R.id.close)
        // Forces the close item from the inflated menu to be visible on this screen.
        close?.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The menu key is swallowed.
        if (event.keyCode == KeyEvent.KEYCODE_MENU) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onPause() {
        super.onPause()
        mBinding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.webView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is taken out of the view hierarchy and emptied before destroy(), which must
        // be the last call made on it.
        val parent = mBinding.webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(mBinding.webView)
        }
        mBinding.webView.removeAllViews()
        mBinding.webView.destroy()
    }

    private fun isWebScheme(scheme: String): Boolean {
        // Matches by prefix, so "https" is already covered by "http", and any scheme that begins
        // with one of these prefixes counts as web.
        return !TextUtils.isEmpty(scheme) && (scheme.startsWith("http") || scheme.startsWith("https") || scheme.startsWith("file") || scheme.startsWith("data"))
    }

    fun isSupportedScheme(scheme: String): Boolean {
        // Adds the error prefix to the web schemes; shouldOverrideUrlLoading sends every other
        // scheme to launchExternalUri.
        return !TextUtils.isEmpty(scheme) && (isWebScheme(scheme) || scheme.startsWith("error"))
    }

    fun launchExternalUri(context: Context?, url: String?): Boolean {
        if (context != null) {
            // A URL that fails to parse returns false, so the WebView falls back to its default
            // handling.
            val intent = try {
                Intent.parseUri(url, 0)
            } catch (e: URISyntaxException) {
                return false
            }
            // Adding the browsable category and clearing the component and selector limit the
            // match to activities that accept browsable links, not to a component named inside the
            // URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val packageManager = context.packageManager
            val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
            // The intent is started only if some activity resolves it, but the method returns true
            // either way, so an unmatched scheme is dropped instead of being loaded in the
            // WebView.
            if (resolveInfoList.size > 0) {
                context.startActivity(intent)
            }
            return true
        }
        return false
    }

    private fun loadUrl() {
        val urlExtra = getUrlExtra() ?: return
        val i = urlExtra.indexOf('?')
        val separator = if (i != -1) {
            "&"
        } else {
            "?"
        }
        val withSeparator = urlExtra + separator
        val withTimestamp = withSeparator + "ts=" + System.currentTimeMillis()
        mBinding.webView.loadUrl(withTimestamp)
    }

    fun getTitleExtra(): String? = titleLazy.value

    private fun getUrlExtra(): String? = urlLazy.value

    fun setTitleText(title: String?) {
        // A null title is ignored and the previous text stays, while an empty string still clears
        // it.
        if (title == null) return
        mBinding.titleView.text = title
    }
}

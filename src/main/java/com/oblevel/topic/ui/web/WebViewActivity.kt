/*
 * Web screen with a toolbar, reached through the ARouter route "/app/web". onCreate builds a
 * WebViewFragment from the url and title fields and wires the toolbar's menu and navigation clicks
 * to listeners given this activity. The back key walks the page's own history first. When the
 * activity is reused, onNewIntent injects the @Autowired fields again, reloads only when the url's
 * part before "?" changes, and passes the new url to handleUrlParams.
 */
package com.oblevel.topic.ui.web

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import app.base.BaseShareActivity as BaseActivity
import app.web.client.WebViewToolbarMenuListener as WebMenuItemClickListener
import app.web.client.WebViewBackClickListener as WebNavigationClickListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import kotlin.jvm.JvmField

@Route(extras = 1, path = "/app/web")
class WebViewActivity : BaseActivity() {

    @Autowired
    @JvmField
    var url: String? = null

    @Autowired
    @JvmField
    var title: String? = null

    @Autowired
    @JvmField
    var enableBackCallback: Boolean = false

    @Autowired
    @JvmField
    var showClose: Boolean = false

    @Autowired
    @JvmField
    var fullScreen: Boolean = false

    lateinit var mWebViewFragment: WebViewFragment
    /**
     * Guards each use of the lateinit fragment, which stays unset when url was null in onCreate.
     */
    val hasWebViewFragment: Boolean get() = ::mWebViewFragment.isInitialized

    override fun onBackPressed() {
        // Falls back to the default back handling only when there is no fragment or the WebView
        // has no earlier page.
        if (hasWebViewFragment && mWebViewFragment.webView.canGoBack()) {
            mWebViewFragment.webView.stopLoading()
            mWebViewFragment.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)
        url?.let {
            supportFragmentManager.beginTransaction().run {
                mWebViewFragment = WebViewFragment.newInstance(
                        it,
                        title = title,
                        enableBackCallback = enableBackCallback
                )
                replace(R.id.layout_web_container, mWebViewFragment)
                commit()
            }
        }

        toolbar.setOnMenuItemClickListener(WebMenuItemClickListener(this))
        toolbar.setNavigationOnClickListener(WebNavigationClickListener(this))

        title?.let {
            setToolbarTitle(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_webview, menu)
        val item = menu?.findItem(R.id.menu_webview_close)
        // The close item stays hidden unless the routed showClose flag is true; with a null menu
        // nothing changes.
        item?.setVisible(showClose)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val preUrl = url
        setIntent(intent)
        ARouter.getInstance().inject(this)
        if (preUrl != null) {
            var preSchemeUrl: String? = preUrl
            // Same base comparison as in the landscape screen: "a/b?x=1" and "a/b?x=2" share the
            // base "a/b", so there is no reload, and a "?" at index 0 is not stripped.
            var index = preUrl.indexOf("?")
            if (index > 0) {
                preSchemeUrl = preUrl.substring(0, index)
            }
            url?.let { newUrl ->
                var newSchemeUrl: String? = newUrl
                index = newUrl.indexOf("?")
                if (index > 0) {
                    newSchemeUrl = newUrl.substring(0, index)
                }
                // A null previous url skips loadPage, leaving only the handleUrlParams call below.
                if (preSchemeUrl != newSchemeUrl && hasWebViewFragment) {
                    mWebViewFragment.loadPage(newUrl, enableBackCallback = enableBackCallback)
                }
            }
        }
        if (hasWebViewFragment) {
            mWebViewFragment.handleUrlParams(url)
        }
        // The title is applied again after injection so a reused activity shows the title of the
        // new intent; a null title keeps the old one.
        title?.let {
            setToolbarTitle(it)
        }
    }
}

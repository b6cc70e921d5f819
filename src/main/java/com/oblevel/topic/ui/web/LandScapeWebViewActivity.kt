/*
 * Web screen that can run full screen, reached through the ARouter route "/app/landscapeweb".
 * ARouter fills the @Autowired fields from the intent, and onCreate reads them to set the window
 * flags and build a WebViewFragment for url. When the activity is reused, onNewIntent injects the
 * fields again. A new url reloads the page only when its part before "?" changes; otherwise the
 * fragment gets the new query through handleUrlParams. Results from the Tencent SDK come back
 * through onActivityResult.
 */
package com.oblevel.topic.ui.web

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.tauth.Tencent
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.topic.R
import kotlin.jvm.JvmField

@Route(extras = 1, path = "/app/landscapeweb")
class LandScapeWebViewActivity : AppCompatActivity() {

    @Autowired
    @JvmField
    var url: String? = null

    @Autowired
    @JvmField
    var enableBackCallback: Boolean = true

    @Autowired
    @JvmField
    var fullScreen: Boolean = true

    @Autowired
    @JvmField
    var backToMain: Boolean = false

    /**
     * Set only when url is non-null in onCreate, hence the isInitialized checks in onNewIntent.
     */
    private lateinit var mWebViewFragment: WebViewFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Tencent SDK request codes
        if (requestCode == 10103 ||
                requestCode == 10104 ||
                requestCode == 11101) {
            Tencent.onActivityResultData(
                    requestCode, resultCode, data,
                    ShareUtils.getQQShareListener(applicationContext)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that fullScreen holds the routed value when
        // requestWindowFeature is called, which must happen before any content is set.
        ARouter.getInstance().inject(this)
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            //全屏显示
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)
        url?.let {
            supportFragmentManager.beginTransaction().run {
                mWebViewFragment = WebViewFragment.newInstance(
                        it,
                        enableBackCallback = enableBackCallback,
                        backToMain = backToMain
                )
                replace(R.id.layout_web_container, mWebViewFragment)
                commit()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val preUrl = url
        setIntent(intent)
        ARouter.getInstance().inject(this)
        if (preUrl != null) {
            var preSchemeUrl: String? = preUrl
            // Example: "a/b?x=1" gives the base "a/b". An index of 0 (url starting with "?") or -1
            // leaves the whole string as the base.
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
                // Example: going from "a/b?x=1" to "a/b?x=2" keeps the page, while "a/c" loads it.
                // A null previous url never triggers loadPage.
                if (preSchemeUrl != newSchemeUrl && ::mWebViewFragment.isInitialized) {
                    mWebViewFragment.loadPage(newUrl, enableBackCallback = enableBackCallback)
                }
            }
        }
        // Runs after any loadPage, so the fragment gets the current url, null included, after
        // every new intent.
        if (::mWebViewFragment.isInitialized) {
            mWebViewFragment.handleUrlParams(url)
        }
    }
}

/*
 * Ties the fragment's page lifecycle to its views. A page start shows the progress bar and hides
 * the hint view. A finish hides the bar, may copy the page title to the toolbar, calls
 * sendStatus(false) and logs an event for the "treasure" parent. A load error shows the hint view
 * with a tap-to-reload handler. The progress bar is touched only while showProgressBar is true.
 */
package app.web.client

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oblevel.topic.R
import com.oblevel.topic.ui.web.WebViewActivity
import com.oblevel.topic.ui.web.WebViewFragment
import app.util.AnalyticsReporter

class FragmentWebViewClient internal constructor(
    private val fragment: WebViewFragment
) : WebViewClient() {

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning true stops the WebView from loading the URL. A null URL, or one whose scheme
        // does not start with "http" such as "tel:123", is dropped, while http and https pages
        // load in place.
        return url == null || !(url.startsWith("http") || url.startsWith("https"))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        if (fragment.showProgressBar) fragment.progressBar.visibility = View.VISIBLE
        fragment.hintView.visibility = View.GONE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        if (fragment.showProgressBar) fragment.progressBar.visibility = View.GONE

        // title
        if (fragment.title.isBlank()) {
            // The page's own title is used only when the fragment has no title and its activity is
            // a WebViewActivity.
            view?.title?.let { (fragment.activity as? WebViewActivity)?.setToolbarTitle(it) }
        }

        fragment.sendStatus(false)

        // 宝箱跳转页面：记录埋点
        if (fragment.parent == "treasure") {
            AnalyticsReporter.trackEvent("oblevel_tab_show_treasure")
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        fragment.hintView.showWithBackgroundColor(R.color.white, FragmentReloadClickListener(view))
    }


    /**
     * Keeps the WebView that failed; if it is null, a tap does nothing.
     */
    class FragmentReloadClickListener(private val webView: WebView?) : View.OnClickListener {
        override fun onClick(view: View?) {
            webView?.reload()
        }
    }
}

/*
 * Connects page loading in the plain web activity to its views. A start shows the progress bar and
 * hides the error view. A finish hides the bar and takes the title from the page when no title
 * extra was given. A load error shows the error view with a reload handler.
 */
package app.web.client

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oblevel.topic.R
import com.oblevel.topic.ui.web.PlainWebViewActivity

class PlainWebViewClient internal constructor(
    private val activity: PlainWebViewActivity
) : WebViewClient() {

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Null URLs and ones not starting with "http" are blocked by returning true, while http
        // and https pages load in place.
        return if (url == null || !(url.startsWith("http") || url.startsWith("https"))) {
            true
        } else false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        activity.mBinding.progressBar.visibility = View.VISIBLE
        activity.mBinding.errorView.visibility = View.GONE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        activity.mBinding.progressBar.visibility = View.GONE

        if (activity.getTitleExtra().isNullOrBlank()) {
            view?.title?.let { activity.setTitleText(it) }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        activity.mBinding.errorView.showWithBackgroundColor(R.color.white, PlainReloadClickListener(view))
    }

    /**
     * Reloads the WebView that reported the error; if it is null, the tap is a no-op.
     */
    class PlainReloadClickListener(private val webView: WebView?) : View.OnClickListener {
        override fun onClick(view: View?) {
            webView?.reload()
        }
    }
}

/*
 * Handles the left toolbar button: it goes back in the fragment's WebView when one exists and has
 * history, otherwise it finishes the activity.
 */
package app.web.client

import android.view.View
import com.oblevel.topic.ui.web.WebViewActivity

/**
 * 精简WebView(FragementWebView)页面回调：顶部左侧返回或关闭（当webView可以GoBack的时候，点击左侧会返回）
 */
class WebViewBackClickListener(
    private val activity: WebViewActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // hasWebViewFragment is checked first, so mWebViewFragment is read only when it is
        // reported present.
        if (activity.hasWebViewFragment && activity.mWebViewFragment.webView.canGoBack()) {
            activity.mWebViewFragment.webView.stopLoading()
            activity.mWebViewFragment.webView.goBack()
        } else {
            activity.finish()
        }
    }

}

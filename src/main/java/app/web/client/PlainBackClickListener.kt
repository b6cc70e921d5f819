/*
 * Handles the toolbar's left button: it steps back one page in the activity's WebView when there
 * is history, otherwise it closes the activity.
 */
package app.web.client

import android.view.View
import com.oblevel.topic.ui.web.PlainWebViewActivity

/**
 * 精简WebView(PlainWebView)页面回调：顶部左侧返回或关闭（当webView可以GoBack的时候，点击左侧会返回）
 */
class PlainBackClickListener(
    private val activity: PlainWebViewActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (activity.mBinding.webView.canGoBack()) {
            // Any page still loading is stopped before going back.
            activity.mBinding.webView.stopLoading()
            activity.mBinding.webView.goBack()
        } else {
            activity.finish()
        }
    }

}

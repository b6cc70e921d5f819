/*
 * Once a load passes 50% progress without a recorded failure, clears the activity's isLoading flag
 * and shows its floating action view if the activity is in the foreground.
 */
package app.userinfo

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.oblevel.topic.ui.settings.YLWebViewActivity

class ProgressWebChromeClient(private val mActivity: YLWebViewActivity) : WebChromeClient() {
	//加载进度回调
	override fun onProgressChanged(view: WebView?, newProgress: Int) {
		super.onProgressChanged(view, newProgress)
		if (newProgress > 50 &&
				mActivity.isLoading &&
				!mActivity.loadFailed) {
			// Clearing the flag first makes later progress callbacks of the same load skip this
			// block.
			mActivity.isLoading = false
			//当前页面不可见时不处理
			if (mActivity.isForeground) {
				mActivity.floatActionView.show()
			}
		}
	}
}

/*
 * Reacts to WebViewUiModel updates on the reading reward screen. A read success resets the
 * floating button's progress, hides it when no further reward remains and animates any gold
 * earned. A read error hides the button with a message, and a reward history event with no content
 * shows it.
 */
package app.userinfo

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.floatview.FloatingShowListener
import app.util.ApiCallHelper
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.YLWebViewActivity
import com.oblevel.topic.view.floatview.FloatingButton

class WebViewObserver(private val activity: YLWebViewActivity) : Observer<WebViewUiModel?> {
    override fun onChanged(webViewUiModel: WebViewUiModel?) {
        if (webViewUiModel == null) return
        webViewUiModel.readSuccess?.let {
            it.getContentOnce()?.let { data ->
                FloatingButton.currentProgress = 0
                if (!data.hasNext) {
                    activity.floatActionView.visibility = View.GONE
                    Toast.makeText(activity, R.string.toast_reward_finished, Toast.LENGTH_LONG).show()
                }
                // A gold amount of zero skips the label, the animation and the share URL request.
                if (data.gold != 0) {
                    activity.floatActionView.setValue("+ ${data.gold}")
                    // Slide the floating button's content down by 65dp
                    val button = activity.floatActionView
                    val translationY = button.contentView.translationY
                    // The animation starts from the content's current offset, so a view already
                    // moved does not jump back to zero first.
                    val startAnimator = ObjectAnimator.ofFloat(button.contentView, "translationY", translationY, ApiCallHelper.dpToPx(65f))
                    startAnimator.duration = 500L
                    startAnimator.start()
                    startAnimator.addListener(FloatingShowListener(button))
                    activity.viewModel.getShareUrl(activity.simpleNewsBean!!.shareUrl)
                }
            }
        }
        webViewUiModel.readError?.let {
            it.getContentOnce()?.let { data ->
                FloatingButton.currentProgress = 0
                activity.floatActionView.visibility = View.GONE
                ApiCallHelper.showMessageToast(activity, data)
            }
        }
        webViewUiModel.readRewardHistoryEntity?.let {
            // No reward history yet: show the floating button
            if (!it.handled && it.getContentOnce() == null) {
                activity.floatActionView.visibility = View.VISIBLE
                activity.isForeground = true
                // The button advances only when the page is not loading and isVisible is false.
                if (!activity.isLoading && !activity.isVisible) {
                    activity.floatActionView.advance()
                }
            }
        }
    }
}

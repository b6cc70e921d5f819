/*
 * Shows the loading dialog while feedback is sent; on the first delivery of a success or error
 * event it hides the dialog and shows a toast, and a success also empties the feedback text.
 */
package app.userinfo

import androidx.lifecycle.Observer
import app.util.ApiCallHelper
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.FeedbackActivity

class FeedbackObserver(private val activity : FeedbackActivity) : Observer<FeedbackUiModel?> {
    override fun onChanged(uiModel: FeedbackUiModel?) {
        uiModel?.let {
            if (it.showProgress) activity.loadingDialog.showAnimated()
            it.feedbackSuccess?.let {
                // handled is tested before loadingDialog.hideLoading(), so a consumed event does not run it
                // again on redelivery.
                if (!it.handled) {
                    activity.loadingDialog.hideLoading()
                    it.getContentOnce()?.let {
                        ApiCallHelper.showToast(activity, R.string.toast_feedback)
                        activity.mContent.setText("")
                    }
                }
            }
            it.feedbackError?.let {
                // Same handled test as the success branch; the error text is shown as it comes.
                if (!it.handled) {
                    activity.loadingDialog.hideLoading()
                    it.getContentOnce()?.let {
                        ApiCallHelper.showMessageToast(activity, it)
                    }
                }
            }
        }
    }
}

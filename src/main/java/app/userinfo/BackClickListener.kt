/*
 * Closes the web view screen on a back click, after its fragment's stayReport, unless the current
 * state is showing progress.
 */
package app.userinfo

import android.view.View
import com.oblevel.topic.ui.settings.YLWebViewActivity

class BackClickListener(private val activity : YLWebViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val value = activity.viewModelOf.webViewState.value
        if (value == null || !value.showProgress) {
            activity.mWebViewFragment.stayReport()
            activity.finish()
        }
    }
}

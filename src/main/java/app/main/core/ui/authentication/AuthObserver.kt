package app.main.core.ui.authentication

import androidx.lifecycle.Observer
import app.util.ApiCallHelper
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.AuthenticationActivity

/**
 * Shows the loading dialog while the real name is committed; on success a toast and the screen
 * closes, on an error its message.
 */
class AuthObserver(private val activity: AuthenticationActivity) : Observer<AuthenticationViewModel.CommitStatus> {
    override fun onChanged(status: AuthenticationViewModel.CommitStatus?) {
        status ?: return
        if (status.showProgress) activity.loadingDialog.showAnimated() else activity.loadingDialog.hideLoading()
        status.commitSuccess?.getContentOnce()?.let {
            ApiCallHelper.showToastRes(activity, R.string.savedSuccess)
            activity.finish()
        }
        status.commitError?.getContentOnce()?.let { ApiCallHelper.showToast(activity, it) }
    }
}

/*
 * Renders each UserInfoUiModel it receives onto the activity. It opens the loading dialog when
 * progress is requested. For each pending one-shot event, it closes the dialog and shows the
 * matching feedback. Only events whose handled flag is still false are acted on, and their content
 * is taken through getContentOnce.
 */
package app.userinfo

import androidx.lifecycle.Observer
import app.util.toast
import app.util.showToast
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.UserInfoActivity

class UserInfoStateObserver(private val activity: UserInfoActivity) : Observer<UserInfoUiModel> {
        override fun onChanged(uiModel: UserInfoUiModel?) {
            // A null model is ignored, and the dialog stays as it is.
            uiModel ?: return
            with(uiModel) {
                // The isShowing check stops a repeated progress state from reopening a dialog that
                // is already visible. A state with showProgress false and no pending event leaves
                // an open dialog open.
                if (showProgress && !activity.loadingDialog.isShowing) {
                    activity.loadingDialog.showAnimated()
                }
                // The dialog is hidden for every unhandled event, even when it carries no content
                if (logoutSuccess != null && !logoutSuccess.handled) {
                    activity.loadingDialog.hideLoading()
                    logoutSuccess.getContentOnce()?.let {
                        // A successful logout closes the screen.
                        activity.finish()
                    }
                }
                if (logoutError != null && !logoutError.handled) {
                    activity.loadingDialog.hideLoading()
                    logoutError.getContentOnce()?.let {
                        activity.showToast(it)
                    }
                }
                if (bindSuccess != null && !bindSuccess.handled) {
                    activity.loadingDialog.hideLoading()
                    bindSuccess.getContentOnce()?.let {
                        // Success shows a fixed string resource; the event's Int content is not
                        // used.
                        toast(activity, R.string.bind_success)
                    }
                }
                if (bindError != null && !bindError.handled) {
                    activity.loadingDialog.hideLoading()
                    bindError.getContentOnce()?.let {
                        activity.showToast(it)
                    }
                }
                if (updateSuccess != null && !updateSuccess.handled) {
                    activity.loadingDialog.hideLoading()
                    updateSuccess.getContentOnce()?.let {
                        // An empty label yields just "修改成功".
                        activity.showToast("修改${it}" + "成功")
                    }
                }
                if (updateError != null && !updateError.handled) {
                    activity.loadingDialog.hideLoading()
                    updateError.getContentOnce()?.let {
                        activity.showToast(it)
                    }
                }
            }
        }
    }

/*
 * Applies each CancelAccountUiModel to the screen. While progress is flagged it shows the loading
 * dialog. A success or error event dismisses the dialog, then either finishes the activity or
 * shows the error message as a toast.
 */
package app.userinfo

import androidx.lifecycle.Observer

import com.oblevel.topic.ui.settings.CancelAccountActivity

import app.util.ApiCallHelper

class CancelAccountObserver(
    private val activity: CancelAccountActivity
) : Observer<CancelAccountUiModel> {

    override fun onChanged(uiModel: CancelAccountUiModel?) {
        uiModel ?: return

        if (uiModel.showProgress) {
            CancelAccountActivity.getLoadingDialog(activity).show()
        }

        // The handled flag is checked first, so the dialog is dismissed only for an event that has
        // not yet been handled.
        uiModel.cancelSuccess?.let { event ->
            if (!event.handled) {
                CancelAccountActivity.getLoadingDialog(activity).dismiss()
                event.getContentOnce()?.let {
                    activity.finish()
                }
            }
        }

        uiModel.cancelError?.let { event ->
            if (!event.handled) {
                CancelAccountActivity.getLoadingDialog(activity).dismiss()
                event.getContentOnce()?.let {
                    ApiCallHelper.showToast(activity, it)
                }
            }
        }
    }
}

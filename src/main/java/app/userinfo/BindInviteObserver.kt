/*
 * Turns binding-screen state into UI feedback for the activity. A progress flag opens the loading
 * dialog. Each one-shot event is read only if it is not already handled, so a redelivered model
 * does not repeat its feedback. An error closes the dialog and toasts the message. Success closes
 * the dialog, shows a centered toast built from the gold hint layout, and finishes the activity.
 */
package app.userinfo

import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.Observer
import app.appeal.GoldHintLayout
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.BindInviteCodeActivity
import app.util.ApiCallHelper

class BindInviteObserver(private val activity: BindInviteCodeActivity) : Observer<BindInviteCodeUiModel?> {
    override fun onChanged(model: BindInviteCodeUiModel?) {
        if (model == null)
            return
        // The dialog is only opened here. The event branches below are the only places in this
        // file that dismiss it.
        if(model.showProgress)
            activity.loadingDialog.show()
        model.bindError?.let {
            if (!it.handled) {
                it.getContentOnce()?.let {
                    activity.loadingDialog.dismiss()
                    ApiCallHelper.showToast(activity, it)
                }
            }
        }
        model.bindSuccess?.let {
            if (!it.handled) {
                it.getContentOnce()?.let {
                    activity.loadingDialog.dismiss()
                    val hint = activity.gold
                    val toast = Toast.makeText(activity, R.string.bind_invitecode_success_hint, Toast.LENGTH_LONG)
                    val hintLayout = GoldHintLayout(activity, R.string.bind_invitecode_success_hint, hint)
                    // Swaps the toast's default view for the hint layout, and the gravity call
                    // centers it with zero offsets.
                    toast.view = hintLayout
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    activity.finish()
                }
            }
        }
    }
}

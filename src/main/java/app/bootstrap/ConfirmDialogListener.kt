/*
 * When the dialog is confirmed, calls the activity's retryPrivacyDialog and records an analytics
 * event; an unconfirmed click does nothing.
 */
package app.bootstrap

import android.app.Dialog
import app.appeal.DialogCallback
import app.util.AnalyticsReporter
import com.oblevel.topic.MainActivity

class ConfirmDialogListener(private val activity: MainActivity) : DialogCallback {
    override fun onClick(dialog: Dialog, confirmed: Boolean, name: String) {
        if (confirmed) {
            activity.retryPrivacyDialog()
            AnalyticsReporter.trackEvent("oblevel_confirm_next")
        }
    }
}

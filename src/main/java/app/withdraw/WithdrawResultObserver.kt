/*
 * Turns each WithdrawUiModel update from a withdraw request into dialogs, toasts and analytics on
 * WithdrawActivity. The progress flag is applied first and the success and error events after it,
 * so an event arriving while showProgress is still set hides the loading dialog again. Each event
 * is acted on only while its handled flag is false, and only if getContentOnce yields content. A
 * null model is ignored.
 */
package app.withdraw

import androidx.lifecycle.Observer
import app.util.AnalyticsReporter
import com.oblevel.topic.ui.withdraw.WithdrawActivity
import com.oblevel.topic.view.WithdrawSuccessDialog
import app.util.ApiCallHelper

class WithdrawResultObserver(private val activity: WithdrawActivity) : Observer<WithdrawUiModel?> {
    override fun onChanged(uiModel: WithdrawUiModel?) {
        uiModel?.also { model ->
            if (model.showProgress) {
                activity.loadingDialog.showAnimated()
            } else {
                activity.loadingDialog.hideLoading()
            }

            // Success and error are checked independently, so a model carrying both events
            // triggers both branches in this order.
            model.withdrawApplySuccess?.also { event ->
                if (!event.handled) {
                    activity.loadingDialog.hideLoading()
                    event.getContentOnce()?.run {
                        // The success dialog is built on the first success and reused afterwards;
                        // its callback is reassigned to the activity before every show.
                        if (activity.successDialog == null) {
                            activity.successDialog = WithdrawSuccessDialog(activity)
                        }
                        activity.successDialog?.callback = activity
                        activity.successDialog?.show()

                        AnalyticsReporter.trackEvent("oblevel_withdraw_success")
                    }
                }
            }
            model.withdrawApplyError?.also { event ->
                if (!event.handled) {
                    activity.loadingDialog.hideLoading()
                    event.getContentOnce()?.run {
                        // Each listed error code opens a fixed showMsgDialog variant and is
                        // reported with the code as the reason. For example, -3404 and -3401 both
                        // open variant 3. Any other code only shows errorMessage as a toast,
                        // without tracking.
                        when (code) {
                            -3406 -> {
                                activity.showMsgDialog(4)
                                AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf("reason" to code))
                            }
                            -3404,
                            -3401 -> {
                                activity.showMsgDialog(3)
                                AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf("reason" to code))
                            }
                            -3001 -> {
                                activity.showMsgDialog(1)
                                AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf("reason" to code))
                            }
                            -3407 -> {
                                activity.showMsgDialog(2)
                                AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf("reason" to code))
                            }
                            -3405 -> {
                                activity.showMsgDialog(5)
                                AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf("reason" to code))
                            }
                            else -> {
                                ApiCallHelper.showToast(activity, errorMessage)
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Renders LoginUiModel snapshots on the login screen by checking each one-off event in turn:
 * verify-code error and success, general error, login success, then appeal error and success. A
 * branch runs only when its event is present and not yet marked handled, and it reads the event
 * through getContentOnce. Each branch then drives the activity's loading dialog, toasts, countdown
 * button, appeal dialog or navigation.
 */
package app.account.session

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import com.oblevel.topic.ui.login.LoginActivity
import app.util.ApiCallHelper
import app.bootstrap.AppContext

class LoginUiStateObserver<T>(private val activity: LoginActivity) : Observer<LoginUiModel> {
    override fun onChanged(uiModel: LoginUiModel?) {
        if (uiModel == null) {
            return
        }

        // This only shows the dialog; a false value never hides it, so each result branch below
        // hides it itself.
        if (uiModel.showProgress) {
            activity.loadingDialog.showAnimated()
        }
        val verifyCodeErrorEvent = uiModel.getVerifyCodeError
        if (verifyCodeErrorEvent != null && !verifyCodeErrorEvent.handled) {
            verifyCodeErrorEvent.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showToast(activity, it)
            }
        }
        val verifyCodeSuccessEvent = uiModel.getVerifyCodeSuccess
        if (verifyCodeSuccessEvent != null && !verifyCodeSuccessEvent.handled) {
            verifyCodeSuccessEvent.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showToastRes(activity, R.string.send_code_success)
                // The countdown starts only once a send-code success event arrives, not when the
                // button is tapped.
                activity.countDownButton.startCountDown()
            }
        }
        val showErrorEvent = uiModel.showError
        if (showErrorEvent != null && !showErrorEvent.handled) {
            showErrorEvent.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                // Errors with code -2002 are not shown as a toast
                if (it.code != -2002) {
                    ApiCallHelper.showToast(activity, it.msg)
                }
            }
        }
        val showSuccessEvent = uiModel.showSuccess
        // This branch runs even if getContentOnce returns null, because the payload is never read.
        if (showSuccessEvent != null && !showSuccessEvent.handled) {
            // Marks the event as handled
            showSuccessEvent.getContentOnce()
            // The login screen pre-ticks the agreement for a device that logged in before.
            if (activity.loginType > 0) AppContext.sharedPreferences.edit().putInt("last_login", activity.loginType).apply()
            // When afterLoginPath is set, its ARouter route is opened with afterLoginBundle copied
            // into the postcard extras. With no path, the screen just closes.
            val path = activity.afterLoginPath
            if (path != null) {
                val postcard = ARouter.getInstance().build(path)
                val bundle = postcard.extras
                val params = activity.afterLoginBundle
                if (params != null) {
                    bundle.putAll(params)
                }
                postcard.navigation()
            }
            // Runs in every success case, after any navigation has been started.
            activity.finish()
        }
        val userAppealErrorEvent = uiModel.userAppealError
        if (userAppealErrorEvent != null && !userAppealErrorEvent.handled) {
            userAppealErrorEvent.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showToast(activity, it)
            }
        }

        val userAppealSuccessEvent = uiModel.userAppealSuccess
        if (userAppealSuccessEvent != null && !userAppealSuccessEvent.handled) {
            userAppealSuccessEvent.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showToast(activity, "提交申诉成功")
                // appealDialog is nullable, so cancel is skipped when none is set.
                activity.appealDialog?.cancel()
            }
        }

    }

}

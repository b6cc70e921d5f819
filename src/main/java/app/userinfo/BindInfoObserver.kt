/*
 * Turns each BindInfoUiModel for BindInfoActivity into UI changes: the loading dialog, toasts, the
 * code entry group and countdown, the bind label and the result handed back to the caller. Each
 * outcome is an event read with getContentOnce, so a redelivered model does not repeat its toasts
 * or the finish call, and every outcome branch hides the loading dialog before acting.
 */
package app.userinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.util.ApiCallHelper
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.BindInfoActivity

class BindInfoObserver(private val activity: BindInfoActivity) : Observer<BindInfoUiModel?> {
    override fun onChanged(uiModel: BindInfoUiModel?) {
        uiModel?.let { item ->
            if (item.showProgress) activity.loadingDialog.showAnimated()
            item.getVerifyCodeError?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showErrorToast(activity, it)
            }
            item.getVerifyCodeSuccess?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showToast(activity, R.string.toast_verifycode_success)
                // The code entry row and countdown appear only after the request for a code
                // succeeded.
                activity.verifyGroup.visibility = View.VISIBLE
                activity.countDownButton.startCountDown()
            }
            item.bindSuccess?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                activity.bindArrow.text = activity.getString(R.string.tv_weixinbinded)
                activity.bindArrow.isClickable = false
                // The caller gets RESULT_OK with the bind type under the "type" extra, while this
                // screen stays open.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("type", activity.bindType))
                activity.updateSaveButtonState()
            }
            item.bindError?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showErrorToast(activity, it)
            }
            item.bindPhoneSuccess?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                // After a phone bind, the code controls are hidden and the phone field is locked,
                // so the bound number can't be edited.
                activity.countDownButton.visibility = View.GONE
                activity.verifyGroup.visibility = View.GONE
                activity.phoneBoundText.visibility = View.VISIBLE
                activity.phoneInput.isEnabled = false
                ApiCallHelper.showToast(activity, R.string.toast_weixin_bind_success)
                activity.updateSaveButtonState()
            }
            item.bindPhoneError?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showErrorToast(activity, it)
            }
            item.updateSuccess?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showToast(activity, R.string.update_success)
                // Only an update success closes the screen; each error branch leaves it open with
                // a toast.
                activity.finish()
            }
            item.updateError?.getContentOnce()?.let {
                activity.loadingDialog.hideLoading()
                ApiCallHelper.showErrorToast(activity, it)
            }
        }
    }
}

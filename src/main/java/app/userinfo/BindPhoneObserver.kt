/*
 * Turns each BindPhoneUiModel into dialog, toast, countdown and finish calls on BindPhoneActivity.
 * A null model does nothing. Each of the four events acts only while its handled flag is false,
 * and its content is read through getContentOnce. The loading dialog is dismissed here only by the
 * two bind outcomes.
 */
package app.userinfo

import androidx.lifecycle.Observer
import app.util.showLongToastRes
import app.util.showToast
import app.util.showToastRes
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.BindPhoneActivity

/** 绑定手机号页界面状态观察者 */
class BindPhoneObserver(
    private val activity: BindPhoneActivity
) : Observer<BindPhoneUiModel> {
    override fun onChanged(uiModel: BindPhoneUiModel?) {
        uiModel?.run {
            //没有处理过的，有信息提供处理
            if (showProgress)
                // showProgress can only show the dialog; a false value leaves it as it is.
                activity.loadingDialog.show()

            getVerifyCodeError
                    ?.takeIf { !it.handled }
                    ?.getContentOnce()?.let { errorMsg ->
                        showToast(activity, errorMsg)
                    }

            getVerifyCodeSuccess
                    ?.takeIf { !it.handled }
                    ?.getContentOnce()?.let {
                        showToastRes(activity, R.string.dynamic_codes_have_been_send)
                        // The countdown starts only after a successful code request, along with
                        // the codes-sent toast.
                        activity.mCountDownButton.startCountDown()
                    }

            bindPhoneError
                    ?.takeIf { !it.handled }
                    ?.getContentOnce()?.let { errorMsg ->
                        activity.loadingDialog.dismiss()
                        showToast(activity, errorMsg)
                    }

            bindPhoneSuccess
                    ?.takeIf { !it.handled }
                    ?.getContentOnce()?.let {
                        activity.loadingDialog.dismiss()
                        showLongToastRes(activity, R.string.savedSuccess)
                        activity.finish()
                    }
        }
    }
}

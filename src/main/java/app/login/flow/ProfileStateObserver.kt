/*
 * Drives the profile fragment's loading dialog from ProfileUiModel emissions. A true showProgress
 * shows the dialog, and an unhandled error or success event hides it. An error also toasts its
 * message. A null emission does nothing, and a value of any other type throws at the cast.
 */
package app.login.flow

import androidx.lifecycle.Observer
import app.util.ApiCallHelper
import com.oblevel.topic.ui.profile.ProfileFragment

class ProfileStateObserver(val fragment: ProfileFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val uiModel = t as ProfileUiModel?
        uiModel?.let { result ->
            if (result.showProgress) {
                fragment.loadingDialog.showAnimated()
            }

            val showError = result.showError
            if (showError != null && !showError.handled) {
                // This runs only when the event is not marked handled and getContentOnce returns
                // non-null.
                showError.getContentOnce()?.let { loginError ->
                    val errorCode = loginError.code
                    val error = loginError.msg
                    fragment.loadingDialog.hideLoading()
                    // Code -2002 hides the dialog without a toast; a null code or any other code
                    // toasts msg.
                    if (errorCode == null || errorCode != -2002) {
                        ApiCallHelper.showToast(fragment.requireContext(), error)
                    }
                }
            }

            val showSuccess = result.showSuccess
            if (showSuccess != null && !showSuccess.handled) {
                showSuccess.getContentOnce()?.let {
                    fragment.loadingDialog.hideLoading()
                }
            }

        }
    }
}

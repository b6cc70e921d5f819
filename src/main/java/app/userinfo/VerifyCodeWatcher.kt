/*
 * Starts the bind request as soon as six characters are typed into the code field, sending the
 * logged-in user's token and id with the phone and code text.
 */
package app.userinfo

import android.text.Editable
import android.text.TextWatcher
import app.bootstrap.AppContext
import com.oblevel.topic.ui.settings.BindInfoActivity

class VerifyCodeWatcher(private val activity: BindInfoActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) { }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s?.length == 6) {
            val token = AppContext.appViewModel.loggedInUser.value?.token
            // Without a logged-in token nothing is sent and the field gives no feedback.
            if (token != null) {
                activity.viewModel.startStatus(token,
                    AppContext.appViewModel.loggedInUser.value?.id,
                    activity.phoneInput.text.toString(),
                    activity.verifyCodeInput.text.toString())
            }
        }
    }
}

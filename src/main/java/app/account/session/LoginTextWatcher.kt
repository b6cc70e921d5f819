/*
 * Gates the login screen's buttons on input lengths as the user types.
 */
package app.account.session

import android.text.Editable
import android.text.TextWatcher
import com.oblevel.topic.ui.login.LoginActivity

class LoginTextWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // The login button needs both fields at once: a 6-character code and an 11-character phone
        // number.
        activity.phoneLoginButton.isEnabled =
            activity.verifyCodeInput.text.length == 6 && activity.phoneNumInput.text.length == 11
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Unlike afterTextChanged, this checks only the edited text s, so its effect depends on
        // which field the watcher is attached to; 11 characters enables it, any other length
        // disables it.
        activity.countDownButton.setOuterEnable(s?.length == 11)
    }

}

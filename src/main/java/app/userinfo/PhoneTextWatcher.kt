/*
 * Enables the countdown button that requests a code only while the phone field holds exactly 11
 * characters; any other length, or null text, disables it.
 */
package app.userinfo

import android.text.Editable
import android.text.TextWatcher
import com.oblevel.topic.ui.settings.BindInfoActivity

class PhoneTextWatcher(private val activity: BindInfoActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) { }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.countDownButton.setOuterEnable(s?.length == 11)
    }
}

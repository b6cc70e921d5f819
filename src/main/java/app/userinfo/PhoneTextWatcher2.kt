/*
 * Enables the activity's countdown button only while the phone field holds exactly 11 characters;
 * the other two callbacks do nothing.
 */
package app.userinfo

import android.text.Editable
import android.text.TextWatcher
import com.oblevel.topic.ui.settings.BindPhoneActivity

// ==================== TextWatcher ====================

class PhoneTextWatcher2(
    private val activity: BindPhoneActivity
) : TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text compares as false, so the button is disabled, as it is for 10 or 12
        // characters.
        activity.mCountDownButton.setOuterEnable(s?.length == 11)
    }
    
    override fun afterTextChanged(s: Editable?) {}
}

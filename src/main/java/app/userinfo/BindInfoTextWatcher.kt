/*
 * Calls BindInfoActivity.refreshState on each change to the watched text, so the activity can
 * update as the user types. The other two callbacks do nothing.
 */
package app.userinfo

import android.text.Editable
import android.text.TextWatcher

import com.oblevel.topic.ui.settings.BindInfoActivity

class BindInfoTextWatcher(
    private val activity: BindInfoActivity
) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        BindInfoActivity.refreshState(activity)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}

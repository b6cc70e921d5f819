/*
 * Validates the invite code typed into the activity and, if it is valid and a logged-in token
 * exists, asks the activity's view model to bind it; otherwise it shows an error toast.
 */
package app.userinfo

import android.view.View
import app.bootstrap.AppContext
import app.util.toast
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.BindInviteCodeActivity

private class InviteCodeClickListener(
    private val activity: BindInviteCodeActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val text = activity.mInviteCodeEditText.text
        // Invite codes are exactly nine characters long
        if (!text.isNullOrBlank() && text.length == 9) {
            val token = AppContext.getInstance().loggedInUser.value?.token
            if (token != null) {
                activity.viewModel.bindInviteCode(token, text.toString())
            }
            // Returns even when there is no token, so a logged-out user with a nine-character code
            // sees no toast.
            return
        }
        val string = activity.getString(R.string.invite_code_error)
        activity.toast(string)
    }
}

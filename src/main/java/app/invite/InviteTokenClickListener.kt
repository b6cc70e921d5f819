/*
 * On click, reloads invite info for the logged-in user, passing the activity's inviter code.
 */
package app.invite

import android.view.View
import app.bootstrap.AppContext
import com.oblevel.topic.ui.invite.InviteActivity

class InviteTokenClickListener(private val clickSource: InviteActivity.ReloadHandler) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing happens when there is no user value or the user has no token.
        val value = AppContext.appViewModel.userId.value
        if (value != null) {
            value.token?.let { token ->
                InviteActivity.viewModelOf(clickSource.activity).loadInviteInfo(token, clickSource.activity.inviterCode)
            }
        }
    }
}

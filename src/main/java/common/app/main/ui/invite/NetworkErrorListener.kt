package common.app.main.ui.invite

import android.view.View
import app.bootstrap.AppContext
import com.oblevel.topic.ui.invite.InviteLastActivity

/**
 * Retry on the network error view: loads the period again while a token exists.
 */
class NetworkErrorListener(private val activity: InviteLastActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        AppContext.appViewModel.loggedInUser.value?.token?.let { token ->
            activity.viewModel.loadInvite(token, activity.lastStage)
        }
    }
}

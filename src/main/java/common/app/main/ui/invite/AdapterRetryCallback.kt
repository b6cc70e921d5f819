package common.app.main.ui.invite

import com.oblevel.topic.ui.invite.InviteLastActivity

/**
 * A row's remind button: shares the app's invite.
 */
class AdapterRetryCallback(private val activity: InviteLastActivity) : () -> Unit {
    override fun invoke() {
        activity.share("shareApp")
    }
}

/*
 * Runnable that dismisses the InviteActivity loading dialog when run.
 */
package app.invite

import com.oblevel.topic.ui.invite.InviteActivity

class InviteActivityRunnable(private val activity: InviteActivity) : Runnable {
    override fun run() {
        activity.loadingDialog.dismiss()
    }
}

/*
 * A no-argument function object that, when invoked, calls the activity's share with "shareApp".
 */
package app.invite

import com.oblevel.topic.ui.invite.ContributionActivity

class ContributionReloadAction(private val activity: ContributionActivity) : () -> Unit {
    override fun invoke() {
        activity.share("shareApp")
    }
}

/*
 * Applies each reward info update to the screen. The stage label shows the start and end dates
 * joined by a hyphen, and the adapter gets the daily read limit.
 */
package app.invite

import androidx.lifecycle.Observer
import com.oblevel.topic.data.model.FriendListResponse
import com.oblevel.topic.ui.invite.ContributionActivity

class ContributionRewardObserver(private val activity: ContributionActivity) : Observer<FriendListResponse.RewardInfo> {
    override fun onChanged(rewardInfo: FriendListResponse.RewardInfo) {
        activity.stageText.text = rewardInfo.startDate + "-" + rewardInfo.endDate
        activity.adapter.readLimit = rewardInfo.readDaily
    }
}

package common.app.main.ui.invite

import androidx.lifecycle.Observer
import com.oblevel.topic.data.model.FriendListResponse
import com.oblevel.topic.ui.invite.InviteLastActivity

/**
 * The stage's daily read target decides which friends can be reminded.
 */
class StageObserver(private val activity: InviteLastActivity) : Observer<FriendListResponse.RewardInfo> {
    override fun onChanged(rewardInfo: FriendListResponse.RewardInfo) {
        activity.mAdapter.readLimit = rewardInfo.readDaily
    }
}

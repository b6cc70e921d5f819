/*
 * Shows the FriendsFragment header when a UserInfo update arrives, and formats the friend count,
 * today's invite reward and the total invite reward into its text views.
 */
package app.invite

import android.view.View
import androidx.lifecycle.Observer
import com.oblevel.topic.R
import com.oblevel.topic.data.model.UserInfo
import com.oblevel.topic.ui.invite.FriendsFragment

class FriendCountObserver(private val fragment: FriendsFragment) : Observer<UserInfo> {
    override fun onChanged(userInfo: UserInfo) {
        fragment.friendTopGroup.visibility = View.VISIBLE
        // The same gold_suffix format serves both reward fields; only the source value differs.
        fragment.friendsNum.text = String.format(fragment.getString(R.string.friend_suffix), userInfo.friendsCount)
        fragment.todayGold.text = String.format(fragment.getString(R.string.gold_suffix), userInfo.inviteRewardToday)
        fragment.totalGold.text = String.format(fragment.getString(R.string.gold_suffix), userInfo.inviteReward)
    }
}

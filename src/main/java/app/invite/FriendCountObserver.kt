package app.invite

import android.view.View
import androidx.lifecycle.Observer
import com.oblevel.topic.R
import com.oblevel.topic.data.model.UserInfo
import com.oblevel.topic.ui.invite.FriendsFragment
import util.common.CommonHelper

class FriendCountObserver(private val fragment: FriendsFragment) : Observer<UserInfo> {
    override fun onChanged(userInfo: UserInfo) {
        // The top group becomes visible only once user info arrives.
        fragment.mFriendTopGroup.visibility = View.VISIBLE
        // The friend count, today's reward and total reward each go into a suffix format string
        // and then into their own text view.
        CommonHelper.setFormattedText(arrayOf<Any>(userInfo.friendsCount), 1, fragment.getString(R.string.friend_suffix), "java.lang.String.format(format, *args)", fragment.mFriendNum)
        CommonHelper.setFormattedText(arrayOf<Any>(userInfo.inviteRewardToday), 1, fragment.getString(R.string.gold_suffix), "java.lang.String.format(format, *args)", fragment.mTodayGold)
        CommonHelper.setFormattedText(arrayOf<Any>(userInfo.inviteReward), 1, fragment.getString(R.string.gold_suffix), "java.lang.String.format(format, *args)", fragment.mTotalGold)
    }
}

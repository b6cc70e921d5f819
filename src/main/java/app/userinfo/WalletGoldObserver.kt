/*
 * Whenever the observed user changes, shows the user's current gold and its money value on the
 * wallet screen.
 */
package app.userinfo

import androidx.lifecycle.Observer
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.ui.settings.WalletActivity

/**
 * 用户金币观察者
 */
class WalletGoldObserver(
    private val activity: WalletActivity
) : Observer<LoggedInUser?> {
    override fun onChanged(userInfo: LoggedInUser?) {
        // A null user, userGold or current value leaves both texts unchanged; 25000 gold is shown
        // as 25000 and formats as 2.5 into withdraw_text.
        userInfo?.userGold?.current?.let { currentGold ->
            activity.mWalletGold.text = currentGold.toString()
            activity.mMoney.text = String.format(
                activity.getString(R.string.withdraw_text),
                currentGold / 10000.0
            )
        }
    }
}

/*
 * Reloads the activity's wallet data each time the user pulls to refresh.
 */
package app.userinfo

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.topic.ui.settings.WalletActivity

class WalletRefreshListener(
    private val activity: WalletActivity
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.reloadWalletData()
    }
}

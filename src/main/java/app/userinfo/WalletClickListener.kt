/*
 * Reloads the holder activity's wallet data on any click, whatever view was clicked.
 */
package app.userinfo

import android.view.View

// ==================== 点击监听器 ====================

class WalletClickListener(
    private val holder: WalletObserver
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.activity.reloadWalletData()
    }
}

package app.shared.core.ui.wallet

import com.oblevel.topic.ui.settings.WalletActivity

/**
 * After the wallet task is completed, the wallet reloads its gold and detail list.
 */
class TaskFinishCallback(private val activity: WalletActivity) : (Boolean) -> Unit {
    override fun invoke(finished: Boolean) {
        if (finished && !activity.isFinishing) activity.reloadWalletData()
    }
}

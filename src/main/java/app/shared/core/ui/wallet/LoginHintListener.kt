package app.shared.core.ui.wallet

import android.app.Dialog
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The wallet's login hint (userType 1 before a withdrawal): confirming or opening the details
 * leads to the login screen, closing does nothing more.
 */
class LoginHintListener : com.oblevel.topic.view.LoginDialog.LoginListener {
    override fun close() {
    }

    override fun onConfirm() {
        ARouter.getInstance().build("/app/login").withString("source", "wallet").navigation()
    }

    override fun onDetail(dialog: Dialog) {
        dialog.dismiss()
        onConfirm()
    }
}

package app.topic.common.ui.withdraw

import android.app.Dialog
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.data.model.MessageInfo
import com.oblevel.topic.ui.withdraw.WithdrawRecordActivity
import com.oblevel.topic.view.NotificationDialog

/**
 * The record message's button opens its schema (request code 1, so an OK result reloads the list);
 * without a schema it only closes.
 */
class WithdrawDialogListener(
    private val activity: WithdrawRecordActivity,
    private val messageInfo: MessageInfo
) : NotificationDialog.ActionListener {
    override fun onAction(dialog: Dialog) {
        messageInfo.schema?.let { ARouter.getInstance().build(Uri.parse(it)).navigation(activity, 1) }
    }
}

/*
 * Routes appeal dialog actions for the login screen: action 1 opens the type-2 dialog and closes
 * this one, while any other action sends a non-null bean's phone, QQ number and content to the
 * login view model's appealCommit.
 */
package com.oblevel.topic.ui.login

import app.appeal.AppealBean
import app.appeal.AppealCallback

import com.oblevel.topic.view.AppealDialog

/**
 * Handles the appeal dialog's actions for [LoginActivity].
 */
class AppealDialogListener(private val dialog: AppealDialog, private val activity: LoginActivity) : AppealCallback {
    override fun onAppealSubmitted(action: Int, appealBean: AppealBean?) {
        if (action == 1) {
            // Switch to the type-2 appeal dialog.
            LoginActivity.showAppealDialogFor(activity, 2)

            dialog.cancel()

            // Returning here stops action 1 from also committing the bean.
            return
        }


        // A null bean on any action other than 1 does nothing.
        if (appealBean != null) {
            val phone = appealBean.phone
            val qq = appealBean.qqNum
            val internalAppealContent = appealBean.content

            LoginActivity.getLoginViewModelOf(activity)
                .appealCommit(phone, qq, internalAppealContent)
        }
    }
}

package com.oblevel.topic.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import app.appeal.DialogCallback
import com.oblevel.topic.R

/**
 * Tells the user the withdrawal was taken; the button reports to callback, which closes it.
 */
class WithdrawSuccessDialog(context: Context) : Dialog(context, R.style.transparentDialog) {

    var callback: DialogCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_withdraw_success)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.confirm).setOnClickListener { callback?.onClick(this, true, "") }
    }
}

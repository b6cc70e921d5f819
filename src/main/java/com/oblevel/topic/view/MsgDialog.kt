/*
 * Shows a bottom-sheet notice whose icon, message and button label are chosen by a numeric type,
 * and reports the type with the caller's method string when the button is tapped. All views are
 * set up in the constructor, so they are usable as soon as the object exists, and a tap on the
 * button dismisses the sheet.
 */
package com.oblevel.topic.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblevel.topic.R

class MsgDialog(val activity: Activity, val type: Int, val method: String, theme: Int = R.style.NoTitleDialog) : BottomSheetDialog(activity, theme), View.OnClickListener {

    var messageView: TextView? = null
    var iconView: ImageView? = null
    var actionButton: TextView? = null
    var listener: OptionListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.msg_dialog)
        window?.setGravity(Gravity.BOTTOM)
        // Taps outside the sheet leave it open.
        setCanceledOnTouchOutside(false)

        actionButton = findViewById(R.id.confirm)
        iconView = findViewById(R.id.icon)
        messageView = findViewById(R.id.msg)

        actionButton?.setOnClickListener(this)

        // Types 1 to 6 each have their own icon and message; only type 3 uses the detail label
        // instead of the action label. Any other value leaves the layout's defaults.
        when (type) {
            1 -> {
                iconView?.setImageResource(R.drawable.msg_comment)
                messageView?.setText(R.string.msg_comment)
                actionButton?.text = context.getString(R.string.msg_action)
            }
            2 -> {
                iconView?.setImageResource(R.drawable.msg_reward)
                messageView?.setText(R.string.msg_reward)
                actionButton?.text = context.getString(R.string.msg_action)
            }
            3 -> {
                iconView?.setImageResource(R.drawable.msg_gold)
                messageView?.setText(R.string.msg_gold)
                actionButton?.text = context.getString(R.string.msg_detail)
            }
            4 -> {
                iconView?.setImageResource(R.drawable.msg_cash)
                messageView?.setText(R.string.msg_cash)
                actionButton?.text = context.getString(R.string.msg_action)
            }
            5 -> {
                iconView?.setImageResource(R.drawable.msg_rebate)
                messageView?.setText(R.string.msg_rebate)
                actionButton?.text = context.getString(R.string.msg_action)
            }
            6 -> {
                iconView?.setImageResource(R.drawable.msg_group)
                messageView?.setText(R.string.msg_group)
                actionButton?.text = context.getString(R.string.msg_action)
            }
        }
    }

    /**
     * Inside the class only the confirm view is wired to this listener; dismissal runs whether or
     * not an OptionListener is set.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.confirm) {
            listener?.onOptionSelected(type, method)
        }
        dismiss()
    }

    interface OptionListener {
        fun onOptionSelected(type: Int, method: String)
    }
}

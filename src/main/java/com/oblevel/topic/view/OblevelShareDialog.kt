package com.oblevel.topic.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblevel.topic.R

/**
 * The reader's share sheet: the screen puts the targets into share_content (a grid) and may show
 * the gold a share earns. showCopy and showOthers tell the screen whether to list the copy-link
 * and other-apps targets.
 */
class OblevelShareDialog(activity: Activity) : BottomSheetDialog(activity, R.style.OblevelShareDialog) {

    var showCopy = true
    var showOthers = true

    /** Set by the screen: what to do when a share goes out, told whether a user is logged in. */
    var onLoginResult: ((Boolean) -> Unit)? = null

    var goldLayout: View? = null
    var goldText: TextView? = null

    init {
        // The share listener hands the targets this activity.
        setOwnerActivity(activity)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_oblevel_share)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        goldLayout = findViewById(R.id.share_gold_layout)
        goldText = findViewById(R.id.share_gold_text)
        findViewById<View>(R.id.share_cancel)?.setOnClickListener { dismiss() }
    }
}

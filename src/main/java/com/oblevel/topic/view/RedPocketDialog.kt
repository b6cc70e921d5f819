/*
 * Shows a red pocket dialog with a pulsing open button that cannot be closed by back press or
 * outside touch. Views are inflated and click listeners attached in init, before onCreate starts
 * the animation. Tapping open routes to the login screen, records an analytics event and cancels
 * the dialog. Tapping close only calls onCloseListener.
 */
package com.oblevel.topic.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import app.util.AnalyticsReporter

class RedPocketDialog(
    val activity: Activity,
    theme: Int = R.style.Theme_Dialog) : Dialog(activity, theme), View.OnClickListener, DialogInterface.OnDismissListener {

    lateinit var openButton: ImageView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_red_pocket)

        openButton = findViewById(R.id.red_pocket_open)
        openButton.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_r_close)?.setOnClickListener(this)
        setOnDismissListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Scales from 1.0x to 1.2x around the view's centre over 200 ms, then reverses forever, so
        // the button keeps pulsing while the dialog is shown.
        val animation = ScaleAnimation(
            1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        animation.run {
            duration = 200L
            fillAfter = true
            fillBefore = true
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        openButton.startAnimation(animation)
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.red_pocket_open -> {
                // 弹登录框
                ARouter.getInstance().build("/app/login")
                    .withString("source", "new_red_pocket")
                    .navigation()
                AnalyticsReporter.trackEvent("oblevel_new_red_pocket_click", mapOf("position" to "dialog"))
                cancel()
            }
            // This branch does not dismiss the dialog; closing it is left to whoever sets
            // onCloseListener.
            R.id.tv_r_close -> {
                onCloseListener?.invoke()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // do nothing
    }

    /**
     * Set by the caller; if it is null, the close text does nothing.
     */
    var onCloseListener:(()->Unit)? = null
}

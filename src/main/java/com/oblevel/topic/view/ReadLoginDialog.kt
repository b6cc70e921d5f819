/*
 * Shows a login prompt dialog whose login and cancel buttons report the user's choice through
 * LoginCallback and then close it. The views are looked up and wired in onCreate, so the button
 * fields stay null until the dialog is first shown.
 */
package com.oblevel.topic.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.oblevel.topic.R

class ReadLoginDialog constructor(
    context: Context,
    theme: Int) : AppCompatDialog(context, theme), View.OnClickListener {
    /**
     * Optional; if no listener is set, every click still dismisses the dialog.
     */
    var listener: LoginCallback? = null

    var loginButton: TextView? = null
    var cancelButton: TextView? = null
    var closeButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.read_login_dialog_view)

        closeButton = findViewById<ImageView>(R.id.close)
        closeButton?.setOnClickListener(this)

        val contentTitle = findViewById<TextView>(R.id.content_title)
        val loginDesc = findViewById<TextView>(R.id.login_desc)

        loginButton = findViewById<TextView>(R.id.login_btn)
        loginButton?.setOnClickListener(this)

        cancelButton = findViewById<TextView>(R.id.cancel_btn)
        cancelButton?.setOnClickListener(this)
    }

    /**
     * The close icon matches no branch, so it dismisses the dialog without calling the listener.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.cancel_btn -> {
                listener?.onResult(false)
            }
            R.id.login_btn -> {
                listener?.onResult(true)
            }
        }

        dismiss()
    }

    interface LoginCallback {
        fun onResult(goLogin: Boolean)
    }
}

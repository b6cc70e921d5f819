/*
 * Shows a fixed layout in a dialog styled transparentDialog; the layout's close view dismisses it,
 * and Back or a tap outside keep Dialog's default behaviour.
 */
package com.oblevel.topic.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.oblevel.topic.R

/**
 * The sign-in page's rules; the close button dismisses it.
 */
class SignStatementDialog(context: Context) : Dialog(context, R.style.transparentDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_statement)
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
    }
}

/*
 * Shows a single-message dialog whose title, message, confirm label and icon come from resource
 * IDs assigned before the first show and applied in onCreate. A null ID keeps whatever the layout
 * defines; the close and confirm buttons both only dismiss, reporting no result.
 */
package com.oblevel.topic.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.oblevel.topic.R

class FavoriteDialog(context: Context, theme: Int) : AppCompatDialog(context, theme),
    View.OnClickListener {

    /**
     * String or drawable resource IDs read only in onCreate, so later changes do not reach an
     * already created dialog.
     */
    var messageRes: Int? = null
    var confirmRes: Int? = null
    var titleRes: Int? = null
    var iconRes: Int? = null
    var showIcon: Boolean = true
    var boldMessage: Boolean = true

    var messageView: TextView? = null
    var iconView: ImageView? = null
    var closeButton: ImageView? = null
    var confirmButton: TextView?  = null

    var titleView: TextView? = null

    override fun onClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_single_common_dialog)

        titleView = findViewById(R.id.title)
        titleRes?.let {
            titleView?.setText(it)
        }

        messageView = findViewById(R.id.message)
        messageRes?.let {
            messageView?.setText(it)
        }
        // Applied even when messageRes is null, so the layout's own message text also follows
        // boldMessage.
        messageView?.typeface = Typeface.defaultFromStyle(if (boldMessage) Typeface.BOLD else Typeface.NORMAL)

        closeButton = findViewById(R.id.close)
        closeButton?.setOnClickListener(this)

        confirmButton = findViewById(R.id.detail)
        confirmRes?.let {
            confirmButton?.setText(it)
        }
        confirmButton?.setOnClickListener(this)

        iconView = findViewById(R.id.favorite_icon)
        iconRes?.let {
            iconView?.setImageResource(it)
        }
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        iconView?.visibility = if (showIcon) View.VISIBLE else View.GONE

    }
}

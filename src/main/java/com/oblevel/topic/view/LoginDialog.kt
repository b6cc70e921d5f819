/*
 * Shows a dialog with an optional title, either rich or plain content, and close, confirm and
 * detail buttons whose visibility and labels are configured before the first show. Each button
 * click is reported to a LoginListener, and the dialog then dismisses itself whatever was clicked.
 * Outside touches do not cancel it.
 */
package com.oblevel.topic.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isVisible
import com.oblevel.topic.R

class LoginDialog(context: Context, theme: Int) : AppCompatDialog(context, theme),
    View.OnClickListener {

    var titleText: String? = null
    var buttonRes: Int? = null
    private var contentRes: Int? = null
    private var contentSpan: SpannableString? = null
    var richContent: SpannableString? = null
    var detailRes: Int? = null
    var showClose = true
    var showConfirm = true
    /**
     * lateinit: setListener must be called before any button can be clicked, otherwise the first
     * click throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: LoginListener

    fun setContentRes(contentRes: Int) {
        this.contentRes = contentRes
    }

    fun setContentSpan(contentSpan: SpannableString) {
        this.contentSpan = contentSpan
    }

    fun setListener(listener: LoginListener) {
        this.listener = listener
    }

    var closeButton: ImageView? = null
    var contentView: TextView? = null
    var richTextView: TextView? = null
    var titleView: TextView? = null
    var detailButton: TextView? = null

    override fun onClick(view: View) {
        when (view.id) {
            R.id.close -> listener.close()
            R.id.btn_confirm -> listener.onConfirm()
            R.id.detail -> listener.onDetail(this)
        }
        // Dismissal follows the callback, so the listener runs while the dialog is still showing;
        // onDetail even receives the dialog itself.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_join_dialog)
        setCanceledOnTouchOutside(false)

        titleView = findViewById(R.id.title)
        // A null title hides the title view; an empty string still shows it.
        val titleShown = titleText != null
        titleView?.isVisible = titleShown
        if (titleShown) {
            titleView?.text = titleText
        }

        richTextView = findViewById(R.id.rich_content)
        contentView = findViewById(R.id.content)
        // richContent takes precedence; contentRes and contentSpan are then ignored.
        if (richContent != null) {
            richTextView?.isVisible = true
            contentView?.isVisible = false
            richTextView?.text = richContent
        } else {
            richTextView?.isVisible = false
            contentView?.isVisible = true
            contentRes?.let {
                contentView?.setText(it)
            }
            // Applied after contentRes, so when both are set the span replaces the resource text.
            contentSpan?.let {
                contentView?.text = it
            }
        }

        closeButton = findViewById(R.id.close)
        closeButton?.setOnClickListener(this)
        closeButton?.isVisible = showClose

        detailButton = findViewById(R.id.detail)
        detailButton?.setOnClickListener(this)
        detailRes?.let { detailButton?.setText(it) }

        // Kept in a local only; the confirm button is reached later just through its click
        // callback.
        val actionButton = findViewById<TextView>(R.id.btn_confirm)
        actionButton?.setOnClickListener(this)
        actionButton?.isVisible = showConfirm
        buttonRes?.let {
            actionButton?.setText(it)
        }
    }

    interface LoginListener {
        fun close()
        fun onConfirm()
        fun onDetail(dialog: Dialog)
    }
}

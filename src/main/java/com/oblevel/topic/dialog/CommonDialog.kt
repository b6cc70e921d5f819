/*
 * Shows a themed dialog with an optional title, message and text input and one or two buttons,
 * then reports which button was pressed. The setters only store text in fields. onCreate inflates
 * the layout and initView copies those fields into the views, so the setters must run before the
 * dialog is first created. A button click calls the listener with the result and then dismisses
 * the dialog.
 */
package com.oblevel.topic.dialog

import android.content.Context
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.kwad.sdk.R
import callback.PermissionDialogListener

class CommonDialog(context: Context, theme: Int) : AppCompatDialog(context, theme),
    View.OnClickListener {

    /**
     * These are held until initView reads them, so setting them after creation does not change the
     * views.
     */
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var titleText: String? = null
    private var message: CharSequence? = null
    private var inputText: String? = null
    private var inputHint: String? = null

    /**
     * Null until onCreate runs initView.
     */
    private var inputView: EditText? = null
    private var messageView: TextView? = null
    private var titleView: TextView? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null
    /**
     * setListener must be called before any button is clicked, or reading this lateinit field
     * throws.
     */
    private lateinit var listener: PermissionDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog)
        initView()
    }

    fun initView() {
        inputView = findViewById(R.id.tv_input)
        messageView = findViewById(R.id.tv_message)
        titleView = findViewById(R.id.title)
        positiveButton = findViewById(R.id.btn_positive)
        positiveButton?.setOnClickListener(this)
        negativeButton = findViewById(R.id.btn_negative)
        negativeButton?.setOnClickListener(this)
        Selection.setSelection(inputView?.text as Spannable, inputView?.text.toString().length)
        if (!positiveText.isNullOrBlank()) {
            positiveButton?.text = positiveText
        }
        // Blank negative text hides that button and leaves a single-button dialog. Blank positive
        // text just keeps the layout's own label.
        if (!negativeText.isNullOrBlank()) {
            negativeButton?.text = negativeText
        } else {
            negativeButton?.visibility = View.GONE
        }
        if (!titleText.isNullOrBlank()) {
            titleView?.text = titleText
        } else {
            titleView?.visibility = View.GONE
        }
        // The input is shown whenever inputText is non-null, even when it is empty.
        if (inputText != null) {
            var length: Int? = null
            if (inputView != null) {
                length = inputView?.length()
            }
            inputView?.setText(inputText)
            if (length != null) {
                inputView?.setSelection(length)
            }
            inputView?.hint = inputHint
            inputView?.visibility = View.VISIBLE
        } else {
            inputView?.visibility = View.GONE
        }

        if (!message.isNullOrBlank()) {
            messageView?.text = message
            // Lets link spans inside a Spannable message respond to taps.
            messageView?.movementMethod = LinkMovementMethod.getInstance()
            messageView?.visibility = View.VISIBLE
        } else {
            messageView?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_positive -> {
                // The positive path hands over the field's current text, while the negative path
                // always passes an empty string. In both paths the listener runs before dismiss.
                listener.onClick(this, true, inputView?.text.toString())
                dismiss()
            }
            R.id.btn_negative -> {
                listener.onClick(this, false, "")
                dismiss()
            }
            else -> {}
        }
    }

    fun setListener(sub: PermissionDialogListener) {
        listener = sub
    }

    fun setNegativeButton(name: String) {
        negativeText = name
    }

    fun setPositiveButton(name: String) {
        positiveText = name
    }

    fun setText(text: CharSequence) {
        message = text
    }

    /**
     * Unlike the other setters, this one acts on the view directly, so it only has an effect after
     * onCreate. Called earlier, messageView is null and nothing changes.
     */
    fun setTextGravity(gravity: Int) {
        messageView?.gravity = gravity
    }

    fun setTitle(title: String) {
        titleText = title
    }
}

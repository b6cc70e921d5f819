/*
 * General-purpose dialog with an optional title, message, input field and negative button,
 * configured through setters and laid out in onCreate. The setters only store text, and onCreate
 * reads it once, so calls made after the dialog is first shown do not update the views. Button
 * taps go to the callback given to setListener, and both buttons dismiss the dialog afterwards.
 */
package com.oblevel.topic.view

import android.content.Context
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.appeal.DialogCallback as DialogClickListener
import com.oblevel.topic.R

class CommonDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId), View.OnClickListener {

    /**
     * Because this is lateinit, a button tap before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: DialogClickListener

    private var inputEdit: EditText? = null
    private var messageView: TextView? = null
    private var titleView: TextView? = null
    private var positiveView: TextView? = null
    private var negativeView: TextView? = null
    private var inputText: String? = null
    private var inputHint: String? = null
    private var messageText: CharSequence? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var titleText: String? = null

    fun setListener(sub: DialogClickListener) {
        listener = sub
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_common)

        inputEdit = findViewById(R.id.input_edit)
        messageView = findViewById(R.id.message_tv)
        titleView = findViewById(R.id.title)
        positiveView = findViewById(R.id.positive_btn)

        positiveView?.setOnClickListener(this)
        negativeView = findViewById(R.id.cancel_view)
        negativeView?.setOnClickListener(this)

        // The Spannable cast holds because an EditText's text is an Editable, and the cursor moves
        // to the end of the current text.
        val spanText = (inputEdit?.text as Spannable)
        Selection.setSelection(spanText, inputEdit?.text.toString().length)

        // Blank positive text keeps the layout's own label, while a blank negative text or title
        // hides that view.
        if (!positiveText.isNullOrBlank()) {
            positiveView?.text = positiveText
        }

        if (!negativeText.isNullOrBlank()) {
            negativeView?.text = negativeText
        } else {
            negativeView?.visibility = View.GONE
        }

        if (!titleText.isNullOrBlank()) {
            titleView?.text = titleText
        } else {
            titleView?.visibility = View.GONE
        }

        // Only a null value hides the input field, so an empty string still shows it.
        if (inputText != null) {

            val selectionLength = inputEdit?.length()
            inputEdit?.setText(inputText)

            if (selectionLength != null) {
                inputEdit?.setSelection(selectionLength)
            }

            inputEdit?.hint = inputHint
            inputEdit?.visibility = View.VISIBLE
        } else {
            inputEdit?.visibility = View.GONE
        }

        if (!messageText.isNullOrBlank()) {
            messageView?.text = messageText
            // LinkMovementMethod makes clickable spans in the message respond to taps.
            messageView?.movementMethod = LinkMovementMethod.getInstance()
            messageView?.visibility = View.VISIBLE
        } else {
            messageView?.visibility = View.GONE
        }
    }

    fun setNegativeButton(name: String) {
        negativeText = name
    }

    fun setPositiveButton(name: String) {
        positiveText = name
    }

    fun setTitle(title: String) {
        titleText = title
    }

    fun setText(text: CharSequence) {
        messageText = text
    }

    /**
     * Writes straight to the view, so it only has an effect after onCreate has found messageView.
     */
    fun setTextGravity(gravity: Int) {
        messageView?.gravity = gravity
    }

    /**
     * The splash screen's names for the setters above.
     */
    fun setTitleText(title: String) = setTitle(title)

    fun setMessage(message: CharSequence) = setText(message)

    fun setSubmitText(text: String) = setPositiveButton(text)

    fun setCancelText(text: String) = setNegativeButton(text)

    fun setContentGravity(gravity: Int) = setTextGravity(gravity)

    override fun onClick(v: View) {
        when (v.id) {
            R.id.positive_btn -> {
                // The positive button passes the field's text, and the negative button passes an
                // empty string.
                listener.onClick(this, true, inputEdit?.text.toString())
                dismiss()
            }
            R.id.cancel_view -> {
                listener.onClick(this, false, "")
                dismiss()
            }
            else -> {
            }
        }
    }

}

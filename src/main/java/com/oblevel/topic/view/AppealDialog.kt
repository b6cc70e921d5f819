/*
 * Shows an appeal form and hands what the user typed to the listener. The type decides which
 * section is shown: 1 shows the phone group, and any other value shows the alternate group.
 * onCreate binds the views and registers the dialog as the click listener and as the text watcher
 * of all three fields. onTextChanged recolors the submit button with the same checks that onClick
 * enforces, so the button's look tracks whether a submit would pass. The listener must be set
 * before any button is pressed.
 */
package com.oblevel.topic.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.init.ToastUtils
import app.appeal.AppealBean as AppealData
import app.appeal.AppealCallback as AppealListener
import com.oblevel.topic.R

class AppealDialog(context: Context, themeResId: Int, private val type: Int) : AppCompatDialog(context, themeResId), View.OnClickListener, TextWatcher {

    /**
     * Because this is lateinit, a tap on submit or close_view before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: AppealListener

    private var closeView: ImageView? = null
    private var phoneGroup: Group? = null
    private var altGroup: Group? = null
    private var phoneEdit: EditText? = null
    private var codeEdit: EditText? = null
    private var contentEdit: EditText? = null
    private var submitView: TextView? = null
    private var cancelView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_appeal)
        setCanceledOnTouchOutside(false)

        closeView = findViewById(R.id.close_iv)
        phoneGroup = findViewById(R.id.phone_group)
        altGroup = findViewById(R.id.alt_group)
        // Both groups are set explicitly, so the layout's default visibility never matters.
        if (type == 1) {
            phoneGroup?.visibility = View.VISIBLE
            altGroup?.visibility = View.GONE
        } else {
            phoneGroup?.visibility = View.GONE
            altGroup?.visibility = View.VISIBLE
        }
        submitView = findViewById(R.id.submit_view)
        submitView?.setOnClickListener(this)
        phoneEdit = findViewById(R.id.phone_edit)
        codeEdit = findViewById(R.id.verify_edit)
        contentEdit = findViewById(R.id.reason_edit)
        cancelView = findViewById(R.id.close_view)

        cancelView?.setOnClickListener(this)
        closeView?.setOnClickListener(this)

        phoneEdit?.addTextChangedListener(this)
        codeEdit?.addTextChangedListener(this)
        contentEdit?.addTextChangedListener(this)
    }

    /**
     * Removes the watchers added in onCreate, so the fields stop calling back into this dialog
     * once it is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        phoneEdit?.removeTextChangedListener(this)
        codeEdit?.removeTextChangedListener(this)
        contentEdit?.removeTextChangedListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // close_view reports null data to the listener and does not dismiss, while close_iv
            // dismisses without telling the listener.
            R.id.close_view -> listener.onAppealSubmitted(type, null)
            R.id.close_iv -> dismiss()
            R.id.submit_view -> {
                // A phone counts as valid only if it has 11 characters and starts with "1". The
                // error shows only while the code field is also blank, so a filled code skips the
                // phone check; a blank code with a 10-character phone stops here.
                if (codeEdit?.text.isNullOrBlank() && (phoneEdit?.text.isNullOrBlank() || phoneEdit?.text?.length != 11 || !phoneEdit?.text.toString().startsWith("1"))) {
                    context?.let { ToastUtils.show(it, R.string.phone_error) }
                    return
                }

                if (phoneEdit?.text.isNullOrBlank() && codeEdit?.text.isNullOrBlank()) {
                    context?.let { ToastUtils.show(it, R.string.empty_tips) }
                    return
                }

                if (contentEdit?.text.isNullOrBlank()) {
                    context?.let { ToastUtils.show(it, R.string.content_empty) }
                    return
                }

                // Empty fields are sent as empty strings through toString.
                listener.onAppealSubmitted(type, AppealData(phoneEdit?.text.toString(), codeEdit?.text.toString(), contentEdit?.text.toString()))
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The three flags repeat the three checks in onClick, and the button turns gray whenever
        // any of them would reject a submit.
        val isVerifyEdit = codeEdit?.text.isNullOrBlank() && (phoneEdit?.text.isNullOrBlank() || phoneEdit?.text?.length != 11 || !phoneEdit?.text.toString().startsWith("1"))
        val isEmptyEdit = phoneEdit?.text.isNullOrBlank() && codeEdit?.text.isNullOrBlank()
        val isReasonEdit = contentEdit?.text.isNullOrBlank()
        if (isVerifyEdit || isEmptyEdit || isReasonEdit) {
            submitView?.setBackgroundResource(R.drawable.gray_rectangle_corner30)
            context?.let {
                submitView?.setTextColor(ContextCompat.getColor(it, R.color.white))
            }
        } else {
            submitView?.setBackgroundResource(R.drawable.orange_rectangle_corner30)
            context?.let {
                submitView?.setTextColor(ContextCompat.getColor(it, R.color.black2))
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}

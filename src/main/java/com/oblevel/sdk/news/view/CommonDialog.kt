/*
 * Shows a confirm-style dialog with an optional title, optional content text with clickable links,
 * and submit and cancel buttons, and reports which button was pressed to an OnCloseListener. The
 * setters only store values, and onCreate inflates the layout and then has initView apply them, so
 * titles, text and button names must be set before the dialog is first shown. Either button click
 * calls the listener and then dismisses the dialog.
 */
package com.oblevel.sdk.news.view

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.oblevel.sdk.news.R

class CommonDialog(context: Context, theme: Int) : AppCompatDialog(context, theme),
    View.OnClickListener {

    /***
     * 回调
     */
    private lateinit var listener: OnCloseListener


    /***
     * Content布局
     */
    private lateinit var contentTextView: TextView

    private var textViewContent: CharSequence? = null


    private var positiveName: String? = null

    private var negativeName: String? = null

    private var title: String? = null

    /***
     * 标题
     */
    private lateinit var titleView: TextView

    /***
     * 确定
     */
    private lateinit var submitView: TextView

    /***
     * 取消
     */
    private lateinit var cancelView: TextView

    /**
     * Binds the layout's views and applies the stored values: a missing or blank cancel name,
     * title or content hides that view, while a blank submit name keeps the layout's own label.
     */
    private fun initView() {
        contentTextView = findViewById<TextView>(R.id.content_text_view)!!
        titleView = findViewById<TextView>(R.id.title)!!
        submitView = findViewById<TextView>(R.id.submit)!!
        submitView.setOnClickListener(this)
        cancelView = findViewById<TextView>(R.id.cancel)!!
        cancelView.setOnClickListener(this)
        positiveName?.run {
            if (!isBlank()) {
                submitView.text = positiveName
            }
        }
        if (!negativeName.isNullOrBlank()) {
            cancelView.text = negativeName
        } else {
            cancelView.visibility = View.GONE
        }
        if (!title.isNullOrBlank()) {
            titleView.text = title
        } else {
            titleView.visibility = View.GONE
        }

        if (!textViewContent.isNullOrBlank()) {
            contentTextView.text = textViewContent
            // LinkMovementMethod makes link spans in the content respond to taps.
            contentTextView.movementMethod = LinkMovementMethod.getInstance()
            contentTextView.visibility = View.VISIBLE
        } else {
            contentTextView.visibility = View.GONE
        }

    }

    /***
     * 设置标题
     */
    fun setTitle(title: String) {
        this.title = title
    }

    /***
     * 设置text
     */
    fun setText(text: CharSequence) {
        this.textViewContent = text
    }

    /**
     * Acts on the view directly, so it only works after onCreate; before that the lateinit field
     * throws.
     */
    fun setTextGravity(gravity: Int) {
        contentTextView.gravity = gravity
    }


    /**
     * The listener must be set before any click, or the lateinit access throws; the third argument
     * is always empty here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel -> {
                listener.onClick(this, false, "")
                dismiss()
            }

            R.id.submit -> {
                listener.onClick(this, true, "")
                dismiss()
            }

            else -> {
            }
        }
    }

    fun setListener(sub: OnCloseListener) {
        this.listener = sub
    }

    fun setPositiveButton(name: String) {
        this.positiveName = name
    }

    fun setNegativeButton(name: String) {
        this.negativeName = name
    }

    /**
     * Layout inflation and initView happen here, when the dialog is first shown.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oblevel_dialog_commom)
        initView()
    }


}

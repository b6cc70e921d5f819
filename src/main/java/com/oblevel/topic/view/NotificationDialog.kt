/*
 * An AppCompatDialog showing an optional title, optional content and an action button with
 * optional custom text, plus a close button. title, content and actionText are read once in
 * onCreate, so they must be set before the dialog is first shown. The action calls listener,
 * reports a click event when eventId is non-null, then dismisses, while close only dismisses. show
 * reports a show event under the same condition, and both events carry position.
 */
package com.oblevel.topic.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.oblevel.topic.R
import app.util.AnalyticsReporter

class NotificationDialog(context: Context, theme: Int, private val position: String, private val eventId: String?) :
    AppCompatDialog(context, theme), View.OnClickListener {
    /**
     * Must be assigned before the action button is pressed, or reading this lateinit throws.
     */
    lateinit var listener: ActionListener
    var title: String? = null
    var content: String? = null
    var actionText: String? = null
    /**
     * Null until onCreate has run.
     */
    var titleText: TextView? = null
    private var contentText: TextView? = null
    private var closeButton: ImageView? = null
    private var actionButton: TextView? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.actionButton -> {
                // The listener runs before dismiss, so it sees the dialog still showing. Example:
                // eventId "daily" reports "notification_click_daily".
                listener.onAction(this)
                if(eventId!=null) AnalyticsReporter.trackEvent("notification_click_$eventId", mapOf("position" to position))
                dismiss()
            }
            R.id.closeButton -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notification)
        closeButton = findViewById(R.id.closeButton)
        closeButton?.setOnClickListener(this)
        contentText = findViewById(R.id.contentText)
        titleText = findViewById(R.id.title)
        actionButton = findViewById(R.id.actionButton)
        actionButton?.setOnClickListener(this)
        // A null or blank value keeps the button text from the layout.
        if (!actionText.isNullOrBlank()) {
            actionButton?.text = actionText
        }
        if (!title.isNullOrBlank()) {
            titleText?.text = title
        } else {
            // A null or blank title hides its view entirely.
            titleText?.visibility = View.GONE
        }
        if (!content.isNullOrBlank()) {
            contentText?.text = content
            // Content is set VISIBLE explicitly rather than relying on the layout's default.
            contentText?.visibility = View.VISIBLE
        } else {
            contentText?.visibility = View.GONE
        }
    }

    override fun show() {
        super.show()
        // Sent after super.show on every call.
        if(eventId!=null) AnalyticsReporter.trackEvent("notification_show_$eventId", mapOf("position" to position))
    }

    /**
     * Receives the dialog itself, which is dismissed right after onAction returns.
     */
    interface ActionListener {

        fun onAction(dialog: Dialog)

    }

}

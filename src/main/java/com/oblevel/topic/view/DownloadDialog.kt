/*
 * Shows a download prompt for one app whose texts and icon URL are assigned before the first show
 * and applied in onCreate. Every view field stays null until onCreate runs, so showMessage,
 * showProgress and refreshState do nothing before then. The action button and the progress group
 * take turns: showMessage shows a labelled button, showProgress shows a percentage instead, and
 * refreshState picks the label from targetApp's install and download status.
 */
package com.oblevel.topic.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.Group
import com.oblevel.topic.R
import com.oblevel.topic.data.model.TaskItem
import app.bootstrap.AppContext as AppInstance
import app.main.core.task.TaskReporter
import app.main.core.download.DownloadListener
import app.util.CommonUtils

/**
 * 提示即将下载APP的窗口
 */
class DownloadDialog(context: Context, themeResId: Int) :
    AppCompatDialog(context, themeResId), View.OnClickListener {

    var titleText: String? = null
    var subtitleText: String? = null
    var hintText: String? = null
    var iconUrl: String? = null

    var iconView: ImageView? = null
    var closeButton: ImageView? = null
    var contentView: TextView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var hintView: TextView? = null

    var progressText: TextView? = null
    var progressBar: ProgressBar? = null
    var actionButton: TextView? = null
    var progressGroup: Group? = null

    var listener: DownloadListener? = null
    var targetApp: TaskItem.App? = null
    /**
     * Read only in onCreate, so a replacement must be assigned before the dialog is first shown;
     * the default swallows the back key.
     */
    var keyListener: DialogInterface.OnKeyListener = BackKeyListener

    fun showMessage(@StringRes textResId: Int) {
        actionButton?.visibility = View.VISIBLE
        actionButton?.setText(textResId)
        progressGroup?.visibility = View.GONE
    }

    /**
     * For example, 45 sets the bar to 45 and the label to "45%"; the value is not clamped here.
     */
    fun showProgress(progress: Int) {
        progressBar?.progress = progress
        progressText?.text = "$progress%"
        actionButton?.visibility = View.GONE
        progressGroup?.visibility = View.VISIBLE
    }

    /**
     * The installed check runs first, so an app that is both installed and downloaded gets the
     * open label; with no targetApp the current label stays.
     */
    fun refreshState() {
        targetApp?.let {
            when {
                TaskReporter.isAppInstalled(context, it.packageName) -> showMessage(R.string.download_open_app)
                TaskReporter.isApkDownloaded(AppInstance.getInstance(), it) -> showMessage(R.string.download_complete)
                else -> showMessage(R.string.download_go_on)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.action -> {
                // Unlike the close button, this does not dismiss; the listener receives this
                // dialog and true.
                listener?.onActionClick(this, true)
            }
            R.id.dialog_close -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_download_dialog)
        setCanceledOnTouchOutside(false)
        setOnKeyListener(keyListener)

        closeButton = findViewById(R.id.dialog_close)
        closeButton?.setOnClickListener(this)

        iconView = findViewById(R.id.icon)
        // The icon is requested only when a URL was set; the round placeholder shows while loading
        // and on failure.
        iconUrl?.let {
            iconView?.let {
                CommonUtils.glide(it).load(iconUrl).placeholder(R.drawable.placeholder_round)
                    .error(R.drawable.placeholder_round)
                    .into(it)
            }
        }

        contentView = findViewById(R.id.content)
        titleView = findViewById(R.id.title)
        titleView?.text = titleText
        subtitleView = findViewById(R.id.subtitle)
        subtitleView?.text = subtitleText
        hintView = findViewById(R.id.gold_text)
        hintView?.text = hintText

        progressText = findViewById(R.id.progress_text)
        progressBar = findViewById(R.id.progress_bar)

        actionButton = findViewById(R.id.action)
        actionButton?.setOnClickListener(this)

        progressGroup = findViewById(R.id.progress_group)
    }

    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
            // Returning true for every back-key event, down and up, consumes it so the dialog is
            // not cancelled; other keys fall through to default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}

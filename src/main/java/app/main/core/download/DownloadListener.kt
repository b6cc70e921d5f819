package app.main.core.download

import com.oblevel.topic.view.DownloadDialog

/**
 * The action button of a DownloadDialog (open, install or download the task's app).
 */
interface DownloadListener {
    fun onActionClick(dialog: DownloadDialog, fromUser: Boolean)
}

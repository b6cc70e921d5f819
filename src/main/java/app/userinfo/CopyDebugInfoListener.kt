/*
 * On a long press, copies the text of AboutActivity's debug info view to the clipboard as plain
 * text with no label, then shows a success toast.
 */
package app.userinfo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.AboutActivity

import app.util.ApiCallHelper

class CopyDebugInfoListener(private val activity: AboutActivity) : View.OnLongClickListener {

  override fun onLongClick(v: View?): Boolean {
    val debugInfoText = activity.mDebugInfo.text
    try {
      val clipboardManager =
          activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      val debugInfoClip = ClipData.newPlainText(null, debugInfoText)
      clipboardManager.setPrimaryClip(debugInfoClip)
      ApiCallHelper.showToastRes(activity, R.string.common_copy_success)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Returning true consumes the long press even when copying failed, so no click follows it.
    return true
  }
}

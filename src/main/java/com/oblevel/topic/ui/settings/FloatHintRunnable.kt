/*
 * Advances the activity's floating button one step per run, but only while the activity is in the
 * foreground.
 */
package com.oblevel.topic.ui.settings

import android.view.View
import com.oblevel.topic.view.floatview.FloatingButton

class FloatHintRunnable(private val activity: YLWebViewActivity) : Runnable {
  override fun run() {
    if (activity.isForeground) {
      val floatingButton = activity.getFloatActionView()
      // Skips the endpoint values 0 and 1000, hidden buttons, and progress bars that are already
      // running.
      if (!floatingButton.isFinishing && FloatingButton.currentProgress != 0
        && FloatingButton.currentProgress != 1000
        && floatingButton.visibility == View.VISIBLE
        && !floatingButton.progressBar.isRunning
      ) {
        floatingButton.advance()
      }
    }
  }
}

/*
 * Runnable run on the UI thread every 200 ms while the page's media plays; it advances the
 * activity's floating button one step, but only when the button is shown, its isAnimating flag is
 * clear, its bar is idle and the progress is strictly between 0 and 1000.
 */
package com.oblevel.topic.ui.settings

import android.view.View
import com.oblevel.topic.view.floatview.FloatingButton

class FloatButtonAutoShowTask(private val activity: YLWebViewActivity) : Runnable {
    override fun run() {
        if (activity.floatActionView.visibility == View.VISIBLE) {
            // The isAnimating flag is set by expandFloatButton and cleared in onResume, so ticks
            // do nothing between those two calls.
            if (activity.floatActionView.isAnimating) {
                return
            }
            // currentProgress is read from the FloatingButton type rather than this view; at 0 or
            // at the 1000 end no step is taken.
            if (FloatingButton.currentProgress == 0 || FloatingButton.currentProgress == 1000) {
                return
            }
            if (activity.floatActionView.visibility == View.VISIBLE) {
                if (!activity.floatActionView.progressBar.isRunning) {
                    activity.floatActionView.advanceProgress()
                }
            }
        }
    }
}

/*
 * Mirrors each animated value into the progress bar, redraws it, and stores it as the button's
 * shared current progress. It then reports milestones to the bar's listener.
 */
package app.floatview

import android.animation.ValueAnimator
import com.oblevel.topic.view.floatview.FloatingButton
import com.oblevel.topic.view.floatview.FloatingProgressBar

internal class ProgressUpdateListener(private val progressBar: FloatingProgressBar, private val value: Int) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {

        // The animator must yield Int values, or this cast throws.
        progressBar.mValue = animation.animatedValue as Int
        progressBar.invalidate()
        FloatingButton.currentProgress = progressBar.mValue
        if (progressBar.mValue == 1000) {
            if (progressBar.progressListener != null && progressBar.openAnim == true) {

                // Clearing openAnim before reporting makes the finished report fire only once.
                progressBar.openAnim=false
                progressBar.progressListener?.onProgress(true)
            }

        } else if (progressBar.mValue == value) {
            val listener = progressBar.progressListener
            if (listener != null && progressBar.openAnim == true) {
                listener.onProgress(false)
            }
        }


    }


}

/*
 * Keeps the progress bar's animating flag in step with an animator: true from start until end.
 */
package app.floatview

import android.animation.Animator
import com.oblevel.topic.view.floatview.FloatingProgressBar

internal class ProgressAnimListener(private val progressBar: FloatingProgressBar) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        progressBar.setAnimating(false)
    }

    /**
     * A cancel leaves the flag unchanged here; the end callback that an Animator sends after a
     * cancel clears it.
     */
    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        progressBar.setAnimating(true)
    }
}

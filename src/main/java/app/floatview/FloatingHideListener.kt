/*
 * When the animation it listens to ends, sets the floating button to GONE, but only if the button
 * is still shown.
 */
package app.floatview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.oblevel.topic.view.floatview.FloatingButton

class FloatingHideListener(private val button: FloatingButton) : AnimatorListenerAdapter() {


    override fun onAnimationEnd(animation: Animator) {
        if (button.isShown) {
            button.visibility = View.GONE
        }

    }

}

/*
 * Chains the floating button's reveal in stages. When the first animation ends, the integral
 * layout is made visible and scaled up. Then the button fades out and is hidden. The second stage
 * also turns on the progress bar's openAnim flag, which lets progress updates reach the bar's
 * listener.
 */
package app.floatview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import com.oblevel.topic.view.floatview.FloatingButton

internal class FloatingShowListener(private val button: FloatingButton) : AnimatorListenerAdapter() {


    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        button.integralLayout.visibility = View.VISIBLE
        // The seven keyframes are evenly spaced and all values after the first hold at 1.0, so the
        // scale reaches full size in the first sixth of the 2000 ms, about 333 ms, and stays
        // there.
        val scaleX = ObjectAnimator.ofFloat(button.integralLayout, "scaleX", 0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(button.integralLayout, "scaleY", 0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.setDuration(2000)
        animatorSet.start()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                button.progressBar.openAnim = true
                val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                val animationSet = AnimationSet(true)
                animationSet.addAnimation(alphaAnimation)
                animationSet.duration = 800
                button.startAnimation(animationSet)
                if (button.isShown) button.visibility = View.GONE
            }

        })


    }

}

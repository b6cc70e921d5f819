/*
 * ShareAnimationHandler attaches this listener. When the hint's pop-in animator ends, it starts a
 * one-second alpha fade from 1 to 0 on mFloatHint through a view AnimationSet, then sets the view
 * to GONE right after starting the fade.
 */
package app.userinfo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet

import com.oblevel.topic.ui.settings.YLWebViewActivity

class FloatHintFadeListener(
  private val activity: YLWebViewActivity
) : AnimatorListenerAdapter() {

  override fun onAnimationEnd(animation: Animator) {
    super.onAnimationEnd(animation)
    val alphaAnimation = AlphaAnimation(1f, 0f)
    val animationSet = AnimationSet(true)
    animationSet.addAnimation(alphaAnimation)
    animationSet.duration = 1000
    activity.mFloatHint.startAnimation(animationSet)
    activity.mFloatHint.visibility = View.GONE
  }
}

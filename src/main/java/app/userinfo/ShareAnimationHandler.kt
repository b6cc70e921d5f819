/*
 * When the floating callback finishes, reports a share of the current item if a user is logged in.
 * Otherwise it shows mFloatHint with a pop-in scale animation, and FloatHintFadeListener fades the
 * hint out when that animation ends.
 */
package app.userinfo

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

import app.bootstrap.AppContext
import app.floatview.FloatingCallback

import com.oblevel.topic.ui.settings.YLWebViewActivity

class ShareAnimationHandler(
    private val activity: YLWebViewActivity
) : FloatingCallback {

    override fun onFinished() {
        val token = AppContext.appViewModel.loggedInUser.value?.token
        if (token != null) {
            activity.viewModel.reportShare(
                token, if (activity.simpleNewsBean?.isVideo() == true) "video" else "news",
                activity.simpleNewsBean?.shareUrl!!, 30
            )
        } else {
            activity.mFloatHint.visibility = View.VISIBLE
            // The seven keyframes are evenly spaced and only the first is 0. Over 3000 ms the hint
            // grows to full size in the first 500 ms and then holds.
            val scaleXAnimation = ObjectAnimator.ofFloat(
                activity.mFloatHint, "scaleX", 0f, 1f, 1f, 1f, 1f, 1f, 1f
            )
            val scaleYAnimation = ObjectAnimator.ofFloat(
                activity.mFloatHint, "scaleY", 0f, 1f, 1f, 1f, 1f, 1f, 1f
            )
            val animatorSet = AnimatorSet()
            animatorSet.play(scaleXAnimation).with(scaleYAnimation)
            // For example, with a system scale of 0.5 the set is given 6000 ms, which the scale
            // brings back to about 3000 ms of real time.
            val duration = 3000f
            var durationScale = 1f
            try {
                val getDurationScale =
                    Class.forName("android.animation.ValueAnimator").getMethod("getDurationScale")
                // The method is looked up by reflection, and any failure leaves the scale at 1.
                durationScale = getDurationScale.invoke(null) as Float
            } catch (e: Exception) {
                // keep the default scale of 1
            }
            // compensate for the system animator duration scale
            animatorSet.duration = (duration / durationScale).toLong()
            animatorSet.start()
            // The listener is added just after start and still receives onAnimationEnd, because
            // the set ends on a later frame.
            animatorSet.addListener(FloatHintFadeListener(activity))
        }
    }
}

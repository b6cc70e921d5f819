/*
 * Updates the splash countdown label on each tick and navigates to the main screen when the time
 * runs out.
 */
package app.bootstrap

import android.os.CountDownTimer
import android.view.View
import com.oblevel.topic.MainActivity
import com.oblevel.topic.R

class SplashCountDownTimer(
    private val activity: MainActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Adding 1 rounds partial seconds up, so the label never reads 0 while ticking: 2500 ms
        // left shows 3, and 400 ms shows 1.
        val remainSeconds = millisUntilFinished / 1000 + 1
        activity.mCountDownView.visibility = View.VISIBLE
        activity.mCountDownView.text =
            String.format(activity.getString(R.string.count_down_text), remainSeconds)
    }

    override fun onFinish() {
        activity.navigateToMain()
    }
}

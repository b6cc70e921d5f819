/*
 * A countdown that ignores its ticks and, once the total milliseconds have run, hides the
 * activity's read hint view.
 */
package app.base.core.ui.read

import android.os.CountDownTimer
import android.view.View
import com.oblevel.topic.ui.settings.YLWebViewActivity

/** Hides the read-aloud hint when it runs out. */
class ReadHintCountDownTimer(private val activity: YLWebViewActivity, total: Long, interval: Long) :
    CountDownTimer(total, interval) {
    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        activity.readHintView.visibility = View.GONE
    }
}

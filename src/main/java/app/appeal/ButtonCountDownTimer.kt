/*
 * Drives a countdown button: each tick disables it and shows the whole seconds left, and the
 * finish re-enables it and restores its original text.
 */
package app.appeal

import android.os.CountDownTimer
import com.oblevel.topic.view.CountDownButton

internal class ButtonCountDownTimer(
    private val button: CountDownButton,
    unittype: Int,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        CountDownButton.applyInnerEnable(button, false)
        // Integer division truncates, so 2999 ms shows 2.
        CountDownButton.applyHintCount(button, millisUntilFinished.toInt() / 1000)
    }

    override fun onFinish() {
        CountDownButton.applyInnerEnable(button, true)
        button.text = button.originalText
    }


}

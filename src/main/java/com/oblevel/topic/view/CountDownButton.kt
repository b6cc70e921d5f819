/*
 * Button that stays disabled until it is enabled from outside and can run a countdown that
 * rewrites its label. It is enabled only when both an outer flag (setOuterEnable) and an inner
 * flag (applyInnerEnable) are true, so either side can keep it disabled. startCountDown saves the
 * current label in originalText and restarts a ButtonCountDownTimer over countdownSeconds.
 */
package com.oblevel.topic.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.appeal.ButtonCountDownTimer

class CountDownButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {

    private var timer: CountDownTimer? = null
    private var countdownSeconds = 60
    private var hintFormat = "再次获取 (%ds)"
    var originalText = ""

    /**
     * outerEnabled starts false, so the button stays disabled until setOuterEnable(true) is
     * called.
     */
    private var outerEnabled = false
    private var innerEnabled = true

    /**
     * These static wrappers let code outside the class reach the private setters.
     */
    companion object {
        @JvmStatic
        fun applyHintCount(button: CountDownButton, count: Int) {
            button.setHintCount(count)
        }

        @JvmStatic
        fun applyInnerEnable(button: CountDownButton, enabled: Boolean) {
            button.setInnerEnable(enabled)
        }
    }

    init {
        originalText = text.toString()
        isEnabled = false
    }

    private fun setHintCount(count: Int) {
        // With the default format and a count of 5, the label reads "再次获取 (5s)".
        text = String.format(hintFormat, count)
    }

    private fun setInnerEnable(enable: Boolean) {
        innerEnabled = enable
        isEnabled = outerEnabled && innerEnabled
    }

    fun startCountDown() {
        originalText = text.toString()
        if (timer == null) {
            // The timer is built only on the first call, so later setCountdownTime calls leave it
            // unchanged. With the default of 60 it runs 60000 ms in 1000 ms steps.
            timer = ButtonCountDownTimer(this, countdownSeconds, countdownSeconds * 1000L, 1000)
        }
        // 如果计时器正在倒计时，重置计时器
        timer?.cancel()
        timer?.start()
    }

    fun setCountdownTime(time: Int) {
        countdownSeconds = time
    }

    fun setOuterEnable(enabled: Boolean) {
        outerEnabled = enabled
        isEnabled = outerEnabled && innerEnabled
    }

    /**
     * Any visibility change, even to VISIBLE, cancels a running countdown.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        timer?.cancel()
    }
}

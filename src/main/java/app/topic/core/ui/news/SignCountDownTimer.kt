package app.topic.core.ui.news

import android.os.CountDownTimer
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.ui.news.NewsTabFragment

/**
 * The sign entry's wait for the next sign: shows mm:ss each second, and on finishing hands the
 * entry back to the tab (signState).
 */
class SignCountDownTimer(
    private val fragment: NewsTabFragment,
    private val task: TaskItem,
    private val seconds: Int,
    millisInFuture: Long,
    interval: Long,
) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {
        val left = millisUntilFinished / 1000
        fragment.setSignText(String.format("%02d:%02d", left / 60, left % 60), false)
    }

    override fun onFinish() {
        fragment.countDownTimer = null
        fragment.signGroup.isEnabled = true
        fragment.tabViewModel.signState.value = true
    }
}

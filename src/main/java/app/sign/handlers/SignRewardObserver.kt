/*
 * Reacts to sign results: progress opens the loading dialog, an unhandled error event with content
 * closes it and toasts any non-empty message, and an unhandled success event with content closes
 * it and reports the gold. The report depends on the video task for the fixed topic id: either a
 * plain gold toast, or the reward dialog offering more gold for a video.
 */
package app.sign.handlers

import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.bootstrap.AppContext as AppInstance
import app.appeal.GoldHintLayout
import app.util.AnalyticsReporter
import com.oblevel.topic.R
import com.oblevel.topic.ui.sign.SignActivity
import app.util.ApiCallHelper

/**
 * 奖励相关观察者 - 处理签到和奖励业务逻辑
 */
class SignRewardObserver(private val activity: SignActivity) : Observer<SignUiModel> {
    override fun onChanged(it: SignUiModel?) {
        it?.run {
            // Only opens the dialog; it is closed when an error or success event is consumed.
            if (showProgress) {
                activity.mLoadingDialog.showAnimated()
            }
            doSignError?.let { event ->
                if (!event.handled) {
                    event.getContentOnce()?.run {
                        activity.mLoadingDialog.hideLoading()
                        // An empty message closes the dialog without a toast.
                        if (isNotEmpty()) {
                            ApiCallHelper.showToast(activity, this)
                        }
                    }
                }
            }
            doSignSuccess?.let { event ->
                if (!event.handled) {
                    event.getContentOnce()?.let { gold ->
                        activity.mLoadingDialog.hideLoading()
                        val signVideoTaskItem = AppInstance.appViewModel.taskList.value?.filter {
                            it.topicId == "20462ede4f788e20"
                        }?.firstOrNull()
                        // Plain toast when the video task is missing, finished, or
                        // AppInstance.isReview is set; otherwise the reward dialog.
                        if (signVideoTaskItem == null || signVideoTaskItem.finish || AppInstance.isReview) {
                            // 提示
                            val toast = Toast.makeText(activity, R.string.sign_message, Toast.LENGTH_LONG)
                            val view = GoldHintLayout(activity, R.string.sign_message, gold)
                            // A custom GoldHintLayout view replaces the standard toast text,
                            // centered on screen.
                            toast.setView(view)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        } else {
                            activity.mRewardDialog.run {
                                findViewById<TextView>(R.id.sub_title).setText(R.string.sign_info_watch_video)
                                // 此处的 activity 为弹窗自身持有的 activity
                                setGoldText(gold)
                                val signVideoGold = signVideoTaskItem.config.taskGold
                                // The button shows the video task's taskGold through the
                                // watch_video_get_more format.
                                findViewById<Button>(R.id.button).text = activity.getString(R.string.watch_video_get_more).format(signVideoGold)
                                // Confirming starts the same reward task as
                                // SignVideoClickListener, but with position sign_dialog.
                                confirmCallback = {
                                    // 弹窗确认后执行看视频任务
                                    this@SignRewardObserver.activity.viewModel.startRewardTask(
                                        "20462ede4f788e20",
                                        this@SignRewardObserver.activity,
                                        analyticsEventName = "oblevel_sign_video",
                                        analyticsPosition = "sign_dialog"
                                    )
                                }
                                show()
                                // Tracked each time the dialog is shown.
                                AnalyticsReporter.trackEvent("oblevel_sign_dialog_show")
                            }
                        }
                    }
                }
            }
        }
    }
}

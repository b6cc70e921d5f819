/*
 * Mirrors each TaskUiModel's showProgress flag onto the activity's loading dialog, showing it
 * animated when true and hiding it when false; null models change nothing.
 */
package app.sign.handlers

import androidx.lifecycle.Observer
import app.util.TaskUiModel
import com.oblevel.topic.ui.sign.SignActivity

/**
 * 加载状态观察者 - 管理加载对话框
 */
class SignLoadingObserver(private val activity: SignActivity) : Observer<TaskUiModel> {
    override fun onChanged(it: TaskUiModel?) {
        it?.run {
            if (showProgress) {
                activity.mLoadingDialog.showAnimated()
            } else {
                activity.mLoadingDialog.hideLoading()
            }
        }
    }
}

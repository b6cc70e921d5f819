/*
 * Binds the sign page to the shared sign-in state: observe() registers one LiveData observer, tied
 * to the activity's lifecycle, that picks loading animation, error hint or sign layout by status.
 * On success it fills the day count, calendar adapter and level rows, may start an automatic
 * sign-in, and refreshes the video sign button.
 */
package app.sign.handlers

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import app.bootstrap.AppContext as AppInstance
import app.bootstrap.LoadStatus
import com.oblevel.topic.R
import com.oblevel.topic.data.model.ConditionKey
import com.oblevel.topic.ui.sign.SignActivity

class SignPageCoroutine(private val activity: SignActivity) {

    /**
     * Call once: each call adds another observer, so every change would update the views and may
     * request auto sign-in again per call.
     */
    fun observe() {

        // 观察签到数据的变化，并更新UI
        AppInstance.appViewModel.signInState.observe(activity, Observer {
            when (it.status) {
                // In-progress statuses leave only the playing animation visible.
                LoadStatus.NONE, LoadStatus.LOADING, LoadStatus.INIT, LoadStatus.PROCESSING -> {
                    // 正在加载数据，显示动画视图
                    activity.mAnimationView.playAnimation()
                    activity.mAnimationView.visibility = View.VISIBLE
                    activity.mHintView.visibility = View.GONE
                    activity.mSignLayout.visibility = View.GONE
                }
                LoadStatus.ERROR, LoadStatus.AUTH_FAILED, LoadStatus.FAILED -> {
                    // 加载数据出错，显示错误提示视图，并设置按钮点击事件
                    activity.mAnimationView.cancelAnimation()
                    activity.mAnimationView.visibility = View.GONE
                    activity.mSignLayout.visibility = View.GONE
                    // Failures show the error hint with a listener that reloads sign info.
                    activity.mHintView.showError(
                        SignRuleClickListener(activity)
                    )
                }
                LoadStatus.SUCCESS -> {
                    // 成功加载数据，显示签到布局
                    activity.mSignLayout.visibility = View.VISIBLE
                    activity.mHintView.visibility = View.GONE
                    activity.mAnimationView.cancelAnimation()
                    activity.mAnimationView.visibility = View.GONE
                    // 更新签到天数
                    val signInfo = it.info ?: return@Observer
                    activity.signDaysTextView.text =
                        activity.getString(R.string.sign_days).format(signInfo.totalSign)
                    // 更新签到日历，并根据今日是否已签到确定是否需要自动签到
                    activity.signAdapter?.run {
                        // The adapter gets the signed-day count and the config list; both steps
                        // and notifyDataSetChanged are skipped while signAdapter is null.
                        val signInserts = signInfo.periodSign
                        val periods = signInfo.configList
                        signedDays = signInserts
                        mList = periods
                    }
                    activity.signAdapter?.notifyDataSetChanged()
                    // Runs on every SUCCESS emission while today is unsigned and isSign holds.
                    if (!signInfo.todaySigned && signInfo.isSign) {
                        // 如果当前用户还未签到且可以签到，则自动进行签到操作
                        val signInserts = signInfo.periodSign
                        // periodSign indexes configList, picking the entry after the days already
                        // signed: periodSign 2 takes configList[2], so periodSign must be below
                        // the list size.
                        val signDay = signInfo.configList[signInserts]
                        // Base plus extra gold, e.g. 10 + 5 = 15, goes to signIn as the second
                        // argument, with false as the third.
                        val gold = signDay.baseGold + signDay.extendGold
                        var loggedInUser = AppInstance.appViewModel.loggedInUser.value
                        loggedInUser?.token?.let {
                            activity.viewModel.signIn(it, gold, false)
                        }
                    }

                    // 更新用户等级信息
                    val userLevelInfo = signInfo.currentLevel
                    val nextLevelInfo = signInfo.nextLevel
                    // 上一个等级
                    val lastLevel = userLevelInfo.level - 1
                    // At level 0 lastLevel is -1, so lastLevelTextView keeps its old text.
                    if (lastLevel >= 0) {
                        activity.lastLevelTextView.text =
                            activity.getString(R.string.sign_level).format(lastLevel)
                    }
                    // 当前等级
                    activity.mCurrentLevelTextView.text =
                        activity.getString(R.string.sign_level).format(userLevelInfo.level)
                    // True only if the condition map has a key besides signDays: {signDays} gives
                    // false, {signDays, another} gives true, and a null map gives null == true,
                    // which is false.
                    val isShowLevelBtn = userLevelInfo.condition?.entries?.filter {
                        it.key != ConditionKey.signDays.name
                    }?.run {
                        isNotEmpty()
                    } == true
                    if (isShowLevelBtn) {
                        val drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_next)
                        // setCompoundDrawables needs bounds set first; if loading fails, null
                        // clears the end drawable.
                        drawable?.setBounds(
                            0,
                            0,
                            drawable.intrinsicWidth,
                            drawable.minimumHeight
                        )
                        activity.mCurrentLevelTextView.setCompoundDrawables(null, null, drawable, null)
                    } else {
                        activity.mCurrentLevelTextView.setCompoundDrawables(null, null, null, null)
                    }

                    // 下一个等级
                    if (nextLevelInfo != null) {
                        // Shown only when nextLevel exists; otherwise the marker becomes
                        // INVISIBLE, keeping its space, not GONE.
                        activity.mNextLevelTextView.visibility = View.VISIBLE
                        activity.mNextLevelConditionTextView.visibility = View.VISIBLE
                        activity.mNextLevelTextView.text =
                            activity.getString(R.string.sign_level).format(nextLevelInfo.level)
                        // 签到天数条件
                        val signDays = nextLevelInfo.condition?.get(ConditionKey.signDays.name)
                        val isShowNextBtn = nextLevelInfo.condition?.entries?.filter {
                            it.key != ConditionKey.signDays.name
                        }?.run {
                            isNotEmpty()
                        } == true
                        if (isShowNextBtn) {
                            val drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_next)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.intrinsicWidth,
                                drawable.minimumHeight
                            )
                            activity.mNextLevelTextView.setCompoundDrawables(null, null, drawable, null)
                        } else {
                            activity.mNextLevelTextView.setCompoundDrawables(null, null, null, null)
                        }
                        // With signDays null or 0 the condition text isn't rewritten and keeps its
                        // previous value.
                        if (signDays != null && signDays != 0) {
                            activity.mNextLevelConditionTextView.text =
                                activity.getString(R.string.sign_condition_days)
                                .format(signDays)
                        }
                        // 显示下一等级标记
                        activity.nextLevelPointView.visibility = View.VISIBLE
                    } else {
                        activity.mNextLevelTextView.visibility = View.GONE
                        activity.mNextLevelConditionTextView.visibility = View.GONE
                        // 隐藏下一等级标记
                        activity.nextLevelPointView.visibility = View.INVISIBLE
                    }

                    // 更新看视频签到
                    val signVideoTaskItem = AppInstance.appViewModel.taskList.value?.filter {
                        // First task with the fixed topicId, or null if the list is unset or lacks
                        // it; the other observers repeat this lookup.
                        it.topicId == "20462ede4f788e20"
                    }?.firstOrNull()
                    // SignTaskObserver also calls this, refreshing the button on task list
                    // changes.
                    SignActivity.updateSignButton(activity, signInfo, signVideoTaskItem)
                }
            }
        })
    }
}

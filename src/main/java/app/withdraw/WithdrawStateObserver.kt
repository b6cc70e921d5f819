/*
 * Renders each WithdrawInfo state onto WithdrawActivity: it hides the loading dialog, then shows
 * or hides the withdraw layout and hint according to status. On SUCCESS with user info, it fills
 * in the balance and styles the WeChat and Alipay rows by binding and withdrawType. It also
 * enables the withdraw button if either account is bound, and loads the withdraw options into the
 * adapter with the first one preselected. On AUTH_FAILED it offers a retry through
 * WithdrawClickListener, which reads back the activity from this observer; other statuses leave
 * the views untouched.
 */
package app.withdraw

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.bootstrap.LoadStatus
import app.withdraw.model.WithdrawBean
import com.oblevel.topic.R
import com.oblevel.topic.ui.withdraw.WithdrawActivity
import com.oblevel.sdk.news.utils.TimeUtil

class WithdrawStateObserver(val activity: WithdrawActivity) : Observer<WithdrawInfo> {
    override fun onChanged(withdrawInfo: WithdrawInfo) {
        // Hidden on every update whatever the status, so it never stays up past the next state.
        activity.loadingDialog.hideLoading()

        when (withdrawInfo.status) {
            LoadStatus.INIT,
            LoadStatus.LOADING -> {
                activity.hintView.visibility = View.GONE
                activity.withdrawLayout.visibility = View.GONE
            }
            LoadStatus.SUCCESS -> {
                activity.withdrawLayout.visibility = View.VISIBLE
                activity.hintView.visibility = View.GONE

                // If SUCCESS arrives with null user info, the layout is shown but keeps whatever
                // it displayed before.
                withdrawInfo.userInfo?.also { userInfo ->
                    activity.goldView.text = TimeUtil.formatNum(userInfo.gold.toString())
                    // The amount is gold divided by 10000.0 and formatted into withdraw_text; for
                    // example, gold 25000 gives 2.5.
                    activity.moneyView.text = String.format(
                            activity.getString(R.string.withdraw_text),
                            userInfo.gold / 10000.0
                    )

                    // The WeChat row is marked selected only when WeChat is bound and withdrawType
                    // is 1. A bound account with any other withdrawType gets the disabled
                    // background, and an unbound one shows the bind text with wxRight instead of
                    // the icon.
                    when {
                        userInfo.wechat -> {
                            if (activity.withdrawType == 1) {
                                // 微信提现
                                activity.wxSelect.visibility = View.VISIBLE
                                activity.wxType.setBackgroundResource(R.drawable.withdraw_select_bg)
                            } else {
                                activity.wxSelect.visibility = View.GONE
                                activity.wxType.setBackgroundResource(R.drawable.withdraw_disabled_bg)
                            }
                            activity.wxIcon.visibility = View.VISIBLE
                            activity.wxRight.visibility = View.GONE
                            activity.wxText.setText(R.string.wechat_withdraw)
                        }
                        else -> {
                            // 未绑定微信
                            activity.wxText.setText(R.string.bind_wechat)
                            activity.wxSelect.visibility = View.GONE
                            activity.wxIcon.visibility = View.GONE
                            activity.wxRight.visibility = View.VISIBLE
                            activity.wxType.setBackgroundResource(R.drawable.withdraw_disabled_bg)
                        }
                    }
                    when {
                        // Alipay is marked selected when WeChat is unbound or withdrawType is not
                        // 1, so at most one of the two rows is ever selected. With only WeChat
                        // bound and withdrawType not 1, neither row is selected.
                        userInfo.alipay -> {
                            // 支付宝提现
                            if (!userInfo.wechat || activity.withdrawType != 1) {
                                activity.alipayType.setBackgroundResource(R.drawable.withdraw_select_bg)
                                activity.alipaySelect.visibility = View.VISIBLE
                            } else {
                                activity.alipayType.setBackgroundResource(R.drawable.withdraw_disabled_bg)
                                activity.alipaySelect.visibility = View.GONE
                            }
                            activity.alipayIcon.visibility = View.VISIBLE
                            activity.alipayText.setText(R.string.alipay)
                            activity.alipayRight.visibility = View.GONE
                        }
                        else -> {
                            // 未绑定支付宝
                            activity.alipaySelect.visibility = View.GONE
                            activity.alipayIcon.visibility = View.GONE
                            activity.alipayRight.visibility = View.VISIBLE
                            activity.alipayType.setBackgroundResource(R.drawable.withdraw_disabled_bg)
                            activity.alipayText.setText(R.string.bind_alipay)
                        }
                    }
                    // The button is enabled whenever WeChat or Alipay is bound, even if neither
                    // row is currently marked selected.
                    if (userInfo.wechat || userInfo.alipay) {
                        activity.withdrawButton.isEnabled = true
                        activity.withdrawButton.setBackgroundResource(R.drawable.button_bg)
                        activity.withdrawButton.setTextColor(ContextCompat.getColor(activity, R.color.text_white))
                    } else {
                        activity.withdrawButton.isEnabled = false
                        activity.withdrawButton.setBackgroundResource(R.drawable.button_disabled_bg)
                        activity.withdrawButton.setTextColor(ContextCompat.getColor(activity, R.color.text_withdraw_disabled))
                    }

                    // A null or empty list leaves the adapter's previous items in place.
                    withdrawInfo.withdrawList?.let { l ->
                        if (l.isNotEmpty()) {
                            val list = l.map {
                                WithdrawBean(false, it)
                            }
                            // The first option is preselected, and onItemClick is then called on
                            // it so the activity handles it as if it had been tapped.
                            list[0].isSelected = true
                            activity.adapter.items = list
                            activity.adapter.notifyDataSetChanged()
                            activity.onItemClick(list[0], 0)
                        }
                    }
                }
            }
            LoadStatus.AUTH_FAILED -> {
                activity.withdrawLayout.visibility = View.GONE
                // The retry listener is given this observer rather than the activity, and reaches
                // the view model through its public activity property.
                activity.hintView.showWithAction(WithdrawClickListener(this))
            }
            else -> {}
        }
    }
}

/*
 * Shows a withdrawal screen where the user picks a cash amount from a three-column grid and a
 * payout method, then submits a withdrawal request. Data is loaded into WithdrawViewModel.state in
 * onCreate with the logged-in user's token and rendered by WithdrawStateObserver, while request
 * outcomes arrive on viewModel.result and go to WithdrawResultObserver. Tapping an amount records
 * selectedIndex and renders up to three requirement lines. Tapping the withdraw button re-checks
 * those requirements in a fixed order and either opens a MsgDialog or launches WithdrawApplyTask
 * on the IO dispatcher. An unbound payout method routes to a bind screen with request code 100,
 * and onActivityResult marks that method as bound by posting a copied state.
 */
package com.oblevel.topic.ui.withdraw

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import com.oblevel.topic.ui.web.WebViewFragment
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.sdk.news.view.HintView
import com.oblevel.topic.view.MsgDialog
import com.oblevel.topic.view.WithdrawSuccessDialog
import app.bootstrap.AppContext as AppInstance
import app.base.BaseShareActivity as BaseActivity
import app.withdraw.WithdrawResultObserver as WithdrawObserver
import app.withdraw.WithdrawApplyTask as WithdrawRequest
import app.withdraw.WithdrawStateObserver
import app.withdraw.WithdrawViewModel
import app.withdraw.ui.CashOutAdapter as MoneyAdapter
import app.withdraw.model.WithdrawBean as MoneyItem
import app.util.AnalyticsReporter
import app.appeal.DialogCallback as DialogClickListener
import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/app/withdraw", extras = 1)
class WithdrawActivity : BaseActivity(), View.OnClickListener, MoneyAdapter.OnItemClickListener, DialogClickListener, MsgDialog.OptionListener {

    companion object {

        const val DEFAULT_TYPE = 0
    }

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so the loaded
     * state survives configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(WithdrawViewModel::class.java)
    }

    /**
     * Every lateinit view below is bound by findViewById in onCreate after setContentView; reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var goldView: TextView
    lateinit var wxType: View
    lateinit var wxSelect: ImageView
    lateinit var wxIcon: ImageView
    lateinit var wxRight: ImageView
    lateinit var wxText: TextView

    lateinit var alipayType: View
    lateinit var alipaySelect: ImageView
    lateinit var alipayIcon: ImageView
    lateinit var alipayRight: ImageView
    lateinit var alipayText: TextView
    lateinit var moneyList: RecyclerView
    lateinit var adapter: MoneyAdapter

    lateinit var msgTitle: TextView
    lateinit var msgOne: TextView
    lateinit var msgTwo: TextView
    lateinit var msgThree: TextView

    lateinit var withdrawButton: Button
    lateinit var moneyView: TextView
    lateinit var historyView: TextView

    lateinit var hintView: HintView
    lateinit var withdrawLayout: ViewGroup

    /**
     * Nullable dialogs are cancelled in onDestroy only if they were created; msgDialog is replaced
     * on each showMsgDialog call.
     */
    var msgDialog: MsgDialog? = null
    var successDialog: WithdrawSuccessDialog? = null
    var webViewFragment:WebViewFragment? = null

    lateinit var loadingDialog: CommonLoadingDialog

    /**
     * Defaults to "other" and is overwritten by ARouter injection when the launching intent
     * carries a "source" extra.
     */
    @JvmField
    @Autowired
    var source = "other"

    /**
     * Index into adapter.items of the chosen amount; -1 means nothing is chosen, which the
     * withdraw button rejects with a toast.
     */
    var selectedIndex = -1
    /**
     * Starts at 1 and is overwritten with 1 or 2 when the bind screen returns in onActivityResult.
     */
    var withdrawType = 1
    /**
     * Moves the selection to the tapped amount, then rebuilds the title and one message line per
     * non-zero requirement, each showing the rule and how far the user still is from it.
     */
    override fun onItemClick(bean: MoneyItem, position: Int) {
        // Re-tapping the current amount does nothing, so its rendered lines stay as they are.
        if (position == selectedIndex) {
            return
        }
        // Deselects and redraws the previous cell so only one amount is ever marked.
        if (selectedIndex != -1) {
            adapter.items[selectedIndex].isSelected = false
            adapter.notifyItemChanged(selectedIndex)
        }
        bean.isSelected = true
        adapter.notifyItemChanged(position)
        selectedIndex = position
        // Without loaded state or userInfo the selection still moves, but the button and messages
        // are left unchanged.
        val data = viewModel.state.value ?: return
        data.userInfo ?: return
        withdrawButton.visibility = View.VISIBLE
        msgTitle.visibility = View.VISIBLE
        msgTitle.text = String.format(getString(R.string.withdraw_msg_title), bean.requirement.cash)
        val dayAccess = bean.requirement.activeDays > 0
        val totalAccess = bean.requirement.friendsTotal > 0
        val dailyAccess = bean.requirement.friendsDaily > 0
        // Lines get numbered only when more than one rule applies: activeDays 3, friendsTotal 0,
        // friendsDaily 2 gives two active rules, so isSeries is true.
        val isSeries = arrayOf(dayAccess, totalAccess, dailyAccess).count { it } > 1

        // Counts only the rules that are active, so in that example the days line is 1 and the
        // daily-invite line is 2, with no gap for the skipped total-invite rule.
        var count = 0

        if (bean.requirement.activeDays > 0) {
            count++

            val diffDay = bean.requirement.activeDays - data.userInfo.activeDays
            // The numbered format takes the position and the target; the unnumbered one takes only
            // the target.
            val realCount = if (isSeries) {
                String.format(getString(R.string.withdraw_msg_day), count, bean.requirement.activeDays)
            } else {
                String.format(getString(R.string.withdraw_msg_day_no), bean.requirement.activeDays)
            }

            val builder = StringBuilder(
                realCount
            )
            // The suffix shows the remaining gap when there is one (7 required, 5 held appends the
            // day2 text with 2); when the gap is met it appends the today text, or nothing if the
            // user already withdrew today.
            builder.append(
                    if (diffDay > 0) {
                        String.format(getString(R.string.withdraw_msg_day2), diffDay)
                    } else {
                        if (data.userInfo.withdrawToday) {
                            ""
                        } else {
                            getString(R.string.withdraw_msg_today)
                        }
                    }
            )
            val tip = builder.toString()
            val spanTextTip = SpannableString(tip)
            // Two separate span objects are needed because attaching the same span instance twice
            // to one Spannable only moves it.
            val colorSpan1 = ForegroundColorSpan(resources.getColor(R.color.colorOrange))
            val colorSpan2 = ForegroundColorSpan(resources.getColor(R.color.colorOrange))
            // highlight the number between the keyword and its unit, first and last occurrence
            spanTextTip.setSpan(colorSpan1, tip.indexOf("连续") + 2, tip.indexOf("天") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spanTextTip.setSpan(colorSpan2, tip.lastIndexOf("连续") + 2, tip.lastIndexOf("天") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            msgOne.text = spanTextTip
            msgOne.visibility = View.VISIBLE
        } else {
            msgOne.visibility = View.GONE
        }

        // The total-invite line follows the same build-and-highlight steps as the days line,
        // coloured from two characters after the invite keyword to just past the count unit.
        if (bean.requirement.friendsTotal > 0) {
            count++
            val diff = bean.requirement.friendsTotal - data.userInfo.friendsTotal
            val realCount = if (isSeries) {
                String.format(getString(R.string.withdraw_msg_friend), count, bean.requirement.friendsTotal)
            } else {
                String.format(getString(R.string.withdraw_msg_friend_no), bean.requirement.friendsTotal)
            }

            val builder = StringBuilder(
                realCount
            )
            builder.append(
                    if (diff > 0) {
                        String.format(getString(R.string.withdraw_msg_friend2), diff)
                    } else {
                        if (data.userInfo.withdrawToday) {
                            ""
                        } else {
                            getString(R.string.withdraw_msg_today)
                        }
                    }
            )
            val tip = builder.toString()
            val spanTextTip = SpannableString(tip)
            val colorSpan1 = ForegroundColorSpan(resources.getColor(R.color.colorOrange))
            val colorSpan2 = ForegroundColorSpan(resources.getColor(R.color.colorOrange))
            spanTextTip.setSpan(colorSpan1, tip.indexOf("邀请") + 2, tip.indexOf("个") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spanTextTip.setSpan(colorSpan2, tip.lastIndexOf("邀请") + 2, tip.lastIndexOf("个") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            msgTwo.text = spanTextTip
            msgTwo.visibility = View.VISIBLE
        } else {
            msgTwo.visibility = View.GONE
        }

        // The daily-invite line continues the same count, so its number follows whichever earlier
        // rules were active.
        if (bean.requirement.friendsDaily > 0) {
            count++
            val diff = bean.requirement.friendsDaily - data.userInfo.friendsDaily
            val realCount = if (isSeries) {
                String.format(getString(R.string.withdraw_msg_friend_today), count, bean.requirement.friendsDaily)
            } else {
                String.format(getString(R.string.withdraw_msg_friend_today_no), bean.requirement.friendsDaily)
            }
            val builder = StringBuilder(
                realCount
            )
            builder.append(
                    if (diff > 0) {
                        String.format(getString(R.string.withdraw_msg_friend_today2), diff)
                    } else {
                        if (data.userInfo.withdrawToday) {
                            ""
                        } else {
                            getString(R.string.withdraw_msg_today)
                        }
                    }
            )
            val tip = builder.toString()
            val spanTextTip = SpannableString(tip)
            val colorSpan1 = ForegroundColorSpan(resources.getColor(R.color.colorOrange))
            val colorSpan2 = ForegroundColorSpan(resources.getColor(R.color.colorOrange))
            spanTextTip.setSpan(colorSpan1, tip.indexOf("邀请") + 2, tip.indexOf("个") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spanTextTip.setSpan(colorSpan2, tip.lastIndexOf("邀请") + 2, tip.lastIndexOf("个") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            msgThree.text = spanTextTip
            msgThree.visibility = View.VISIBLE
        } else {
            msgThree.visibility = View.GONE
        }

    }


    /**
     * Only option type 3 acts: it opens the bind screen without waiting for a result, passing the
     * payout method the dialog was shown with; name and phone prefer the logged-in user's values
     * and fall back to the loaded userInfo.
     */
    override fun onOptionSelected(type: Int, method: String) {
        if (type == 3) {
            AppInstance.appViewModel.loggedInUser.value.let {
                it ?: return
                ARouter.getInstance().build("/app/bindinfo")
                        .withInt("type", 3)
                        .withString("name", it.realname ?: viewModel.state.value?.userInfo?.realname)
                        .withString("phone", it.phone ?: viewModel.state.value?.userInfo?.phone)
                        .withString("method", method)
                        .navigation()

            }
        }
    }

    /**
     * Handles the return from the bind screens opened by the payout-method clicks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code both payout-method clicks pass to navigation.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            data ?: return
            val type = data.getIntExtra("type", 0)
            // Any returned type other than 1 or 2, including the default 0 for a missing extra, is
            // ignored.
            if (type != 1 && type != 2) {
                return
            }
            withdrawType = type
            val currentData = viewModel.state.value ?: return
            // Posting a copied state with the bound flag set lets the state observer re-render; if
            // userInfo is null the copy keeps it null.
            when (type) {
                1 -> viewModel.state.postValue(
                        currentData.copy(
                                userInfo = currentData.userInfo?.copy(wechat = true)
                        )
                )

                2 -> viewModel.state.postValue(
                        currentData.copy(
                                userInfo = currentData.userInfo?.copy(alipay = true)
                        )
                )
            }
        }
    }

    /**
     * userInfo is read once per tap, so every branch sees the same snapshot.
     */
    override fun onClick(v: View) {
        val userInfo = viewModel.state.value?.userInfo
        when (v.id) {
            R.id.withdraw_history -> {
                ARouter.getInstance().build("/app/withdrawrecord").navigation()
            }
            // The click event is tracked before any check, so it counts rejected taps too.
            R.id.withdraw_button -> {
                AnalyticsReporter.trackEvent("oblevel_withdraw_click")
                userInfo ?: return
                if (selectedIndex < 0) {
                    CommonUtils.showToast(this, R.string.withdraw_msg_empty_money)
                    return
                }
                // Checks run in a fixed order, already withdrew today, gold, active days, invites,
                // then name and phone; the first failure shows its dialog type, reports its reason
                // and stops.
                if (userInfo.withdrawToday) {
                    showMsgDialog(4)
                    AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf(
                            "reason" to "today"
                    ))
                    return
                }
                // Gold must reach cash times 10000: for a cash value of 5 a balance of 49999 shows
                // dialog 1 and 50000 passes.
                val requirement = adapter.items[selectedIndex].requirement
                //1.金币不足
                if (userInfo.gold < requirement.cash * 10000) {
                    showMsgDialog(1)
                    AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf(
                            "reason" to "gold"
                    ))
                    return
                }
                //2.连续活跃天数
                if (requirement.activeDays - userInfo.activeDays > 0) {
                    // Reached when required active days exceed the user's, e.g. 7 required with 5
                    // held.
                    showMsgDialog(2)
                    AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf(
                            "reason" to "days"
                    ))
                    return
                }
                //3.累计邀请，每日邀请
                val friendsTotal = requirement.friendsTotal - userInfo.friendsTotal
                val friendsDaily = requirement.friendsDaily - userInfo.friendsDaily
                // Either shortfall alone blocks: a total of 10 required with 6 held shows dialog 6
                // even when the daily count is met.
                if (friendsTotal > 0 || friendsDaily > 0) {
                    showMsgDialog(6)
                    AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf(
                            "reason" to "friends"
                    ))
                    return
                }
                //4.绑定无效
                AppInstance.appViewModel.loggedInUser.value.let {
                    // With no logged-in user this returns from onClick with no dialog or toast.
                    it ?: return
                    // Because && binds tighter than ||, this fails when the name is blank in both
                    // sources or the phone is blank in both sources.
                    if (it.realname.isNullOrBlank() && userInfo.realname.isNullOrBlank() || it.phone.isNullOrBlank() && userInfo.phone.isNullOrBlank()) {
                        showMsgDialog(3)
                        AnalyticsReporter.trackEvent("oblevel_withdraw_dialog_show", mapOf(
                                "reason" to "name_phone"
                        ))
                        return
                    }
                    val money = adapter.items[selectedIndex].requirement.cash
                    // The button stays disabled while the request runs, and the finally block
                    // re-enables it on the main thread whether apply succeeds or throws.
                    withdrawButton.isEnabled = false
                    // The payout method follows the visibility of the WeChat check icon set by
                    // selectPayType; WithdrawApplyTask's apply method runs off the main thread
                    // with the user's token and the selected cash amount.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { try { WithdrawRequest(viewModel, it.token,
                            money,
                            if (wxSelect.visibility == View.VISIBLE) {
                                "wechat"
                            } else {
                                "alipay"
                            }
                    ).apply() } finally { withContext(Dispatchers.Main) { withdrawButton.isEnabled = true } } }
                }
            }
            // An already bound Alipay account is just selected; otherwise the bind screen opens
            // with type 2 and request code 100.
            R.id.type_alipay -> {
                userInfo ?: return
                if (userInfo.alipay) {
                    selectPayType(2)
                    return
                }
                AppInstance.appViewModel.loggedInUser.value.let {
                    it ?: return
                    ARouter.getInstance().build("/app/bindinfo")
                            .withInt("type", 2)
                            .withString("name", it.realname ?: viewModel.state.value?.userInfo?.realname)
                            .withString("phone", it.phone ?: viewModel.state.value?.userInfo?.phone)
                            .navigation(this@WithdrawActivity, 100)
                }
            }
            // Mirrors the Alipay branch for WeChat, using type 1.
            R.id.type_wx -> {
                userInfo ?: return
                if (userInfo.wechat) {
                    selectPayType(1)
                    return
                }
                AppInstance.appViewModel.loggedInUser.value.let {
                    it ?: return
                    ARouter.getInstance().build("/app/bindinfo")
                            .withInt("type", 1)
                            .withString("name", it.realname ?: viewModel.state.value?.userInfo?.realname)
                            .withString("phone", it.phone ?: viewModel.state.value?.userInfo?.phone)
                            .navigation(this@WithdrawActivity, 100)
                }
            }
        }
    }

    /**
     * Wires views and listeners, starts the data load and observers, and attaches the optional web
     * fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the analytics call so the enter event carries the injected source.
        ARouter.getInstance().inject(this)

        AnalyticsReporter.trackEvent("oblevel_enter_withdraw", mapOf("source" to source))

        setContentView(R.layout.activity_withdraw)
        setToolbarTitle(R.string.withdraw)
        // The load is requested only when a logged-in user with a token exists.
        AppInstance.appViewModel.loggedInUser.value.let {
            it ?: return@let
            it.token ?: return@let
            viewModel.loadInfo(it.token)
        }
        hintView = findViewById(R.id.hint_view)
        withdrawLayout = findViewById(R.id.top_view)
        goldView = findViewById(R.id.gold)

        wxType = findViewById(R.id.type_wx)
        wxSelect = findViewById(R.id.ic_wx_select_cashout)

        alipayType = findViewById(R.id.type_alipay)
        alipaySelect = findViewById(R.id.ic_alipay_select_cashout)

        msgTitle = findViewById(R.id.m_msg_title)
        msgOne = findViewById(R.id.m_msg_one)
        msgTwo = findViewById(R.id.m_msg_two)
        msgThree = findViewById(R.id.m_msg_three)

        wxIcon = findViewById(R.id.m_type_wx_icon)
        wxRight = findViewById(R.id.m_type_wx_right)

        alipayIcon = findViewById(R.id.m_type_alipay_icon)
        alipayRight = findViewById(R.id.m_type_alipay_right)

        moneyList = findViewById(R.id.m_list)

        withdrawButton = findViewById(R.id.withdraw_button)
        moneyView = findViewById(R.id.money)

        wxText = findViewById(R.id.m_type_wx)
        alipayText = findViewById(R.id.m_type_alipay)

        historyView = findViewById(R.id.withdraw_history)

        // Starts disabled.
        withdrawButton.isEnabled = false


        historyView.setOnClickListener(this)
        withdrawButton.setOnClickListener(this)
        alipayType.setOnClickListener(this)
        wxType.setOnClickListener(this)


        // The adapter starts with no items and shows three amounts per row.
        adapter = MoneyAdapter(this, listOf())
        moneyList.layoutManager = GridLayoutManager(this, 3)
        moneyList.adapter = adapter
        adapter.listener = this


        // The loading dialog is shown before the observers are attached.
        loadingDialog = CommonLoadingDialog.create(this)
        loadingDialog.showAnimated()
        // Both observers are bound to this activity's lifecycle, so they stop receiving values
        // once it is destroyed.
        viewModel.state.observe(this, WithdrawStateObserver(this))
        viewModel.result.observe(this, WithdrawObserver(this))

        // Any flag value other than true, including null, hides the fragment container.
        if(AppInstance.FeatureFlags.webViewEnabled != true){
            findViewById<View>(R.id.fragment_container).visibility = View.GONE
        }else{
            // After recreation the fragment manager already holds the fragment under this tag, so
            // it is reused instead of creating a second one.
            if(webViewFragment == null){
                val fragment =  supportFragmentManager.findFragmentByTag("WebViewFragment")
                webViewFragment = fragment as? WebViewFragment
            }
            if(webViewFragment == null){
                webViewFragment = WebViewFragment.newInstance("https://content.example/mask/index.html#/")
            }
            val transaction = supportFragmentManager.beginTransaction()
            // replace keeps a single fragment in the container even when the activity is
            // recreated.
            transaction.replace(R.id.fragment_container, webViewFragment!!, "WebViewFragment")
            transaction.commit()
        }
    }

    /**
     * Cancels any open dialogs so none outlives the activity; loadingDialog is always set in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        msgDialog?.cancel()
        successDialog?.cancel()
        loadingDialog.cancel()
    }


    /**
     * Only 1 (WeChat) and 2 (Alipay) change anything; the check icons' visibility is the selection
     * state that the withdraw click and showMsgDialog read.
     */
    fun selectPayType(type: Int) {
        when (type) {
            1 -> {
                wxSelect.visibility = View.VISIBLE
                wxType.setBackgroundResource(R.drawable.square_transparent_green_corners_three)
                alipaySelect.visibility = View.GONE
                alipayType.setBackgroundResource(R.drawable.square_transparent_trans_corners_three)
            }
            2 -> {
                alipaySelect.visibility = View.VISIBLE
                alipayType.setBackgroundResource(R.drawable.square_transparent_green_corners_three)
                wxSelect.visibility = View.GONE
                wxType.setBackgroundResource(R.drawable.square_transparent_trans_corners_three)
            }
        }
    }

    /**
     * isShown also requires every ancestor to be visible, so when the WeChat check icon or a
     * parent is hidden, the method passed to the dialog is "alipay".
     */
    fun showMsgDialog(type: Int) {
        val method = if (wxSelect.isShown) {
            "wechat"
        } else {
            "alipay"
        }
        msgDialog = MsgDialog(this, type, method)
        msgDialog?.listener = this
        msgDialog?.show()
    }

    /**
     * Dismisses the success dialog whatever dialog, confirm flag or name is passed.
     */
    override fun onClick(dialog: Dialog, confirm: Boolean, name: String) {
        successDialog?.dismiss()
    }
}

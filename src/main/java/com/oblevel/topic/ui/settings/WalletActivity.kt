/*
 * Shows the signed-in user's wallet: a gold and money summary, a list of wallet records with
 * pull-to-refresh, and buttons for sharing and withdrawing. onCreate finds the views, sets up the
 * list, starts the first load and registers observers on the shared logged-in user and on the view
 * model's state. Loading runs in a coroutine on the shared view model, so results come back only
 * through the observers. Withdrawing either shows a login prompt or routes to the withdraw screen,
 * depending on the user's type.
 */
package com.oblevel.topic.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bootstrap.AppContext as AppInstance
import app.base.BaseShareActivity as BaseActivity
import app.userinfo.walletLoadAction
import app.shared.core.ui.wallet.LoginHintListener
import app.shared.core.ui.wallet.TaskFinishCallback
import app.userinfo.WalletGoldObserver
import app.userinfo.WalletObserver
import app.userinfo.WalletRefreshListener
import app.userinfo.GoldListViewModel
import app.reward.viewmodel.goldlist.GoldDetailAdapter as WalletDetailAdapter
import app.util.AnalyticsReporter
import app.shared.core.util.completeTask
import app.util.setOnThrottledClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import com.oblevel.sdk.news.view.HintView
import com.oblevel.topic.view.LoginDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

@Route(path = "/app/wallet", extras = 1)
class WalletActivity : BaseActivity(), View.OnClickListener {

    /**
     * These views are not private, so code outside the class can reach them. Each one is assigned
     * in onCreate, and reading one before that throws.
     */
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var mWithDraw: TextView
    private lateinit var mShare: Button
    lateinit var hintView: HintView
    lateinit var mAdapter: WalletDetailAdapter
    lateinit var mWalletGold: TextView
    lateinit var mMoney: TextView

    /**
     * Lazy, so the same GoldListViewModel instance is used by the load, the task completion and the
     * observer.
     */
    private val walletViewModel by lazy {
        ViewModelProvider(this).get(GoldListViewModel::class.java)
    }

    /**
     * Both buttons send their clicks here through throttled listeners. Any other view id does
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.wallet_btn -> share("shareApp")

            R.id.withdraw_button -> {
                // With no logged-in user, type is null, so the click goes to the withdraw route
                // rather than the login prompt.
                val loggedInUser = AppInstance.appViewModel.loggedInUser.value
                val type = loggedInUser?.userType
                val originFrom = "wallet"
                // Users of type 1 must log in before they can withdraw
                if (type == 1) {
                    LoginDialog(this, R.style.CustomDialog).apply {
                        setContentRes(R.string.if_use_feature)
                        showClose = true
                        showConfirm = false
                        setListener(LoginHintListener())
                        show()
                    }
                    AnalyticsReporter.trackEvent(
                        "show_login_hint_dialog",
                        mapOf("reason" to "withdraw")
                    )
                } else {
                    ARouter.getInstance().build("/app/withdraw")
                        .withString("source", originFrom)
                        .navigation()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        val title = getString(R.string.oblevel_wallet)
        setToolbarTitle(title)
        mWithDraw = findViewById(R.id.withdraw_button)
        mWalletGold = findViewById(R.id.wallet_gold)
        mMoney = findViewById(R.id.money)
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        mSwipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        mSwipeRefreshLayout.setOnRefreshListener(WalletRefreshListener(this))
        recyclerView = findViewById(R.id.wallet_detail)
        mShare = findViewById(R.id.wallet_btn)
        hintView = findViewById(R.id.hint_view)
        mShare.setOnThrottledClickListener(this)
        mWithDraw.setOnThrottledClickListener(this)
        // The list starts with an empty adapter, and loaded records must reach it later.
        mAdapter = WalletDetailAdapter(this, ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // The load is only started here. Its result shows up through the state observer that is
        // registered at the end of onCreate.
        loadWalletData()
        AppInstance.appViewModel.loggedInUser.observe(this, WalletGoldObserver(this))
        val user = AppInstance.appViewModel.loggedInUser.value
        // The task step runs only when there is a token. It takes the first task in the shared
        // task list with this topicId. If the list is null, has no match, or the task is already
        // finished, nothing is sent.
        user?.token?.let {
            val taskId = "914ced5dc3397b12"
            (AppInstance.appViewModel.taskList.value?.filter { t -> t.topicId == taskId })?.firstOrNull()
                ?.let { task ->
                    if (!task.finish) {
                        walletViewModel.completeTask(
                            taskId,
                            applicationContext,
                            callback = TaskFinishCallback(this)
                        )
                    }
                }
        }
        walletViewModel.state.observe(this, WalletObserver(this))
    }

    /**
     * This is a public way in for reloading, since loadWalletData is private.
     */
    fun reloadWalletData() = loadWalletData()

    private fun loadWalletData() {
        // Without a token, nothing is fetched and the refresh spinner is not shown. When a load
        // does start, this class never turns the spinner off again.
        AppInstance.appViewModel.loggedInUser.value?.token?.let { token ->
            mSwipeRefreshLayout.isRefreshing = true
            val viewModel = walletViewModel
            // Wallet records are fetched on the IO dispatcher
            viewModel.viewModelScope.launch(
                Dispatchers.IO,
            ) { viewModel.walletLoadAction(token, null) }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}

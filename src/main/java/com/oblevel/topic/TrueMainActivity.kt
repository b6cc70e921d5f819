/*
 * Hosts the main screen: a pager of tab pages switched only by a bottom navigation bar, plus red
 * pocket, register reward and update dialogs. onCreate injects the routed extras, wires the pager
 * and menu, then observes the shared app view model's login and update LiveData, and each emission
 * decides which dialog to show. onNewIntent re-injects the extras, reselects the tab, passes a
 * login code to wechatCodeCallback and may start another update check. The companion helpers share
 * red pocket state through the view model's finished flag and a counter in configPrefs.
 */
package com.oblevel.topic

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.view.forEach
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.tauth.Tencent
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.sdk.news.utils.StatusBarUtil
import com.oblevel.topic.data.model.StateEnum
import com.oblevel.topic.update.view.UpdateDialog
import com.oblevel.topic.view.RedPocketDialog
import com.oblevel.topic.view.RegisterRewardDialog
import com.oblevel.sdk.news.view.OblevelViewPager
import app.client.core.data.account.UserRepository
import app.bootstrap.AppContext
import app.bootstrap.ConsumeLongClickListener
import app.bootstrap.MainPagerAdapter
import app.bootstrap.StartupState as MainViewModel
import app.bootstrap.BottomTabListener
import app.bootstrap.TabPageChangeListener
import app.update.UpdateDialogListener
import app.update.UpdateManager
import app.util.AnalyticsReporter
import app.util.ApiCallHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/app/main")
class TrueMainActivity : AppCompatActivity() {

    lateinit var viewPager: OblevelViewPager
    lateinit var bottomNavigationView: BottomNavigationView

    /**
     * Activity-scoped view model under the MainViewModel alias; its finished flag and back-press
     * time survive configuration changes, unlike plain fields.
     */
    private val mainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }
    private lateinit var redPocketDialog: RedPocketDialog

    /**
     * Selects the alternative menu and pager layout; there the profile tab sits at index 2 instead
     * of 3.
     */
    val isAltTabs = AppContext.isReview
    private lateinit var fragmentPagerAdapter: MainPagerAdapter

    /**
     * Holds the pending register reward, which showRegisterReward clears.
     */
    private val sharedServiceLazy = lazy { UserRepository.getInstance() }

    /**
     * Called by onNewIntent with a non-blank code extra.
     */
    var wechatCodeCallback: ((code: String) -> Unit)? = null
    /**
     * Receives true when the red pocket dialog shows and false when it is dismissed.
     */
    var redPocketStateCallback: ((visible: Boolean) -> Unit)? = null

    @JvmField
    @Autowired(name = "tab")
    var targetTab: String? = null

    @JvmField
    @Autowired
    var outDate: Boolean = false

    @JvmField
    @Autowired(name = "errorMsg")
    var errorMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills targetTab, outDate and errorMessage from the intent before anything reads them.
        ARouter.getInstance().inject(this)

        AnalyticsReporter.trackEvent("oblevel_enter_main", immediate = true)
        // A deep link passed as the uri extra is routed onward at once, before the layout is set.
        val uri = intent.getParcelableExtra<Uri>("uri")
        if (uri != null) {
            ARouter.getInstance().build(uri).navigation()
        }

        setContentView(R.layout.activity_main)
        lifecycleScope.launch(Dispatchers.IO) {
            AppContext.appViewModel.loadHotWords()
        }

        StatusBarUtil.setLightStatusBar(this, false, true)

        viewPager = findViewById(R.id.view_pager)
        fragmentPagerAdapter = MainPagerAdapter(supportFragmentManager, isAltTabs)
        // Keeps up to four neighbouring pages alive so tab switches do not recreate their
        // fragments; swiping is off, so only the bottom bar changes pages.
        viewPager.offscreenPageLimit = 4
        viewPager.setUserInputEnabled(false)
        viewPager.adapter = fragmentPagerAdapter
        viewPager.addOnPageChangeListener(TabPageChangeListener(this))

        bottomNavigationView = findViewById(R.id.nav_view)
        bottomNavigationView.inflateMenu(if (isAltTabs) R.menu.main_nav_alt else R.menu.main_nav)
        bottomNavigationView.setOnNavigationItemSelectedListener(BottomTabListener(this))
        bottomNavigationView.menu.forEach { bottomMenuItem ->
            bottomNavigationView.findViewById<View>(bottomMenuItem.itemId)
                .setOnLongClickListener(ConsumeLongClickListener)
        }

        redPocketDialog = RedPocketDialog(this)
        // Closing only dismisses; the dismiss listener below then raises the show counter.
        redPocketDialog.onCloseListener = { redPocketDialog.dismiss() }
        redPocketDialog.setOnShowListener {
            onRedPocketVisibilityChanged(this, true)
        }
        redPocketDialog.setOnDismissListener {
            onRedPocketVisibilityChanged(this, false)
        }

        // A token means logged in: the red pocket closes and finished is reset so it can show
        // again after a later logout. Dialogs are considered only while the first page is current.
        AppContext.appViewModel.loggedInUser.observe(this) { loggedInUser ->
            if (loggedInUser?.token != null) {
                redPocketDialog.dismiss()
                mainViewModel.finished = false
            }

            val currentItem = viewPager.getCurrentItem()
            if (currentItem == 0) {
                if (loggedInUser?.token == null) {
                    showRedPocketIfNeeded(this@TrueMainActivity)
                } else {
                    // Shown once, since showRegisterReward nulls it and a later emission finds
                    // nothing.
                    val coins = sharedServiceLazy.value.registerReward
                    if (coins != null) {
                        showRegisterReward(this@TrueMainActivity, coins)
                    }
                }
            }
        }

        AppContext.appViewModel.updateResult.observe(this) { response ->
            response ?: return@observe
            // Resetting AUROQUERY lets onNewIntent start a new check instead of treating one as
            // pending.
            if (response.state == StateEnum.AUROQUERY) {
                response.state = StateEnum.EMPTY
            }

            val tag = response.tag
            // Only an automatic result (tag 1) of type "none" is skipped; a tag 1 result of any
            // other type logs "main", and a tag 2 result logs "click".
            if (tag == null || tag != 1 || "none" != response.type) {
                val updateManager = UpdateManager(this)
                val data = HashMap<String, String>()
                data["position"] = if (response.tag == 1) "main" else "click"
                AnalyticsReporter.trackEvent("oblevel_update_show", data)

                UpdateDialog(
                    updateManager.context,
                    R.style.MyDialog,
                    "V ${response.version}",
                    response.message,
                    UpdateDialogListener(updateManager, response)
                ).show()
            }
        }
        // The automatic check (tag 1, "main") runs once, when the main screen opens.
        if (savedInstanceState == null) {
            AppContext.appViewModel.checkUpdate(1)
        }

        selectTabFromExtra()
    }

    override fun onDestroy() {
        super.onDestroy()

        redPocketDialog.dismiss()
    }

    override fun onBackPressed() {
        // A second press within two seconds leaves the app.
        if (System.currentTimeMillis() - mainViewModel.startTime > 2000) {
            ApiCallHelper.showToast(this, "再按一次退出有料看看")
            // The first press only records the time; pressing at 10,000 ms then at 11,500 ms
            // exits, while at 12,500 ms the toast shows again.
            mainViewModel.startTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so the injector, which reads getIntent(), sees the new
        // extras.
        setIntent(intent)
        ARouter.getInstance().inject(this)

        selectTabFromExtra()

        val code: String? = intent?.getStringExtra("code")
        // Any new intent without a code is logged as a failed login, including one carrying only a
        // tab.
        if (!code.isNullOrBlank()) {
            wechatCodeCallback?.invoke(code)
        } else {
            AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("wechat2" to "no code"))
        }

        // outDate is consumed once: the error toast shows and clears, then a tag 2 check runs
        // unless a query is pending or a download shows its toast.
        if (outDate) {
            outDate = false
            if (!errorMessage.isNullOrEmpty()) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                errorMessage = null
            }
            when (AppContext.appViewModel.updateResult.value?.state) {
                StateEnum.CHECKQUERY, StateEnum.AUROQUERY -> {}
                StateEnum.DOWNLOAD -> {
                    ApiCallHelper.showToast(this, resources.getText(R.string.tray_downloading).toString())
                }
                else -> {
                    AppContext.appViewModel.checkUpdate(2)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only these three request codes are passed to the Tencent SDK with the QQ share listener;
        // other results are ignored here.
        if (
            requestCode == 10103 ||
            requestCode == 10104 ||
            requestCode == 11101
        ) {
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                ShareUtils.getQQShareListener(applicationContext)
            )
        }
    }

    // Switches the pager to the page named by the "tab" extra; -1 leaves it as it is.
    private fun selectTabFromExtra() {
        // With the alternative tabs, "treasure" and "profile" both map to index 2.
        val selectTabId = when (targetTab) {
            "news" -> 0
            "video" -> 1
            "treasure" -> 2
            "profile" -> if (isAltTabs) 2 else 3
            else -> -1
        }
        // Consumed, so a repeat call without a fresh inject leaves the page alone.
        targetTab = ""
        if (selectTabId >= 0 && selectTabId != viewPager.currentItem) {
            viewPager.setCurrentItem(selectTabId, false)
        }
    }

    companion object {
        /**
         * Each dismissal raises red_pocket_show_count by one, so the count tracks dialogs closed
         * rather than shown.
         */
        fun onRedPocketVisibilityChanged(activity: TrueMainActivity, visible: Boolean) {
            activity.redPocketStateCallback?.invoke(visible)
            if (!visible) {
                AppContext.configPrefs.edit {
                    val showCount = AppContext.configPrefs.getInt("red_pocket_show_count", 0) + 1
                    putInt("red_pocket_show_count", showCount)
                }
            }
        }

        fun showRegisterReward(activity: TrueMainActivity, coins: Int) {
            // Cleared before showing so each reward's dialog appears once.
            activity.sharedServiceLazy.value.registerReward = null
            RegisterRewardDialog(activity, coins).show()
        }

        /**
         * Shows the red pocket at most once per login cycle, guarded by finished, and only while
         * fewer dismissals are stored than redPocketDialogCount (default 1); with the default, it
         * shows once and never after being closed.
         */
        fun showRedPocketIfNeeded(activity: TrueMainActivity) {
            if (activity.mainViewModel.finished) {
                return
            }
            val showCount = AppContext.configPrefs.getInt("red_pocket_show_count", 0)
            if (showCount < (AppContext.startupData.redPocketDialogCount ?: 1)) {
                AnalyticsReporter.trackEvent("oblevel_new_red_pocket_show")
                activity.redPocketDialog.show()
                activity.mainViewModel.finished = true
            }
        }
    }
}

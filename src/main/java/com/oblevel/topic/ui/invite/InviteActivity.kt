/*
 * Shows the invite-friends screen: it starts loading invite data with the logged-in user's token,
 * then one observer reacts to the view model's state. The first successful state inflates the view
 * stub, finds its views, routes their clicks to onClick and builds two tabs over a ViewPager;
 * every later successful state only refreshes texts. Errors show a hint view with either a login
 * message or a retry that reloads. Clicks open other routes, copy the invite code or share through
 * shareTo, and the contribution screen is opened for a result that triggers a reload.
 */
package com.oblevel.topic.ui.invite

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.bootstrap.AppContext
import app.base.BaseShareActivity as BaseActivity
import app.invite.InviteInfo as InviteState
import app.invite.InviteInfoViewModel as InviteViewModel
import app.core.main.ui.invite.RetryListener
import app.bootstrap.LoadStatus as Status
import app.invite.InviteActivityRunnable as TabScrollRunnable
import app.invite.InviteTabSelectionListener as TabSelectedListener
import app.util.AnalyticsReporter
import app.util.CommonUtils
import app.util.ShareInfoHelper
import app.util.CommonUtils.setClickListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.oblevel.sdk.news.ui.share.ShareType
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.topic.view.FavoriteDialog
import com.oblevel.sdk.news.view.HintView
import kotlin.jvm.JvmField

/**
 * 邀请好友
 *
 */
@Route(path = "/app/invite", extras = 1)
class InviteActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled from the "source" route extra by the generated injector and defaults to "other"; its
     * value in onCreate is sent with the enter-invite analytics event.
     */
    @Autowired
    @JvmField
    var source = "other"

    companion object {
        const val ZERO = 0
    }

    /**
     * These lateinit views live inside the stub layout, so they are assigned only on the first
     * SUCCESS state; reading one before then throws UninitializedPropertyAccessException.
     */
    private lateinit var inviteCodeView: TextView
    private lateinit var inviteDesView: TextView
    private lateinit var invitedFriendsLayout: ConstraintLayout
    private lateinit var goldInfoLayout: ConstraintLayout
    private lateinit var expectInfoLayout: ConstraintLayout

    /**
     * Created in onCreate before any state can arrive, so onDestroy can cancel it.
     */
    lateinit var loadingDialog: CommonLoadingDialog
    private lateinit var hintView: HintView

    private lateinit var stubView: ViewStub
    private var inflatedView: View? = null

    private lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager

    private lateinit var lastView: TextView
    private lateinit var timeView: TextView
    private lateinit var rulesView: TextView
    private lateinit var moneyView: TextView
    private var shareIcon: ImageView? = null
    private lateinit var friendsNumView: TextView

    private lateinit var myGoldView: TextView
    private lateinit var expectGoldView: TextView

    /**
     * Created on first access in onCreate; ViewModelProvider scopes it to this activity, so the
     * loaded state outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(InviteViewModel::class.java)
    }

    /**
     * Fragments
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Guards the one-time inflation and tab setup in the SUCCESS branch; tabTitles below always
     * gets the reward title, then the friends title.
     */
    private var isFirstLoad = true
    private var tabTitles: MutableList<String> = mutableListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code used when opening the contribution route in onClick; a RESULT_OK
        // return reloads invite info, and nothing happens without a logged-in user token.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                AppContext.appViewModel.loggedInUser.value?.token?.let {
                    viewModel.loadInviteInfo(it, null)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.invite_code -> {
                // The click is ignored when there is no user or invite code; any exception while
                // getting or using the clipboard is printed instead of propagating.
                val inviteCode: String = AppContext.appViewModel.loggedInUser.value?.inviteCode ?: return
                try {
                    getSystemService(Context.CLIPBOARD_SERVICE).run {
                        val cmb = this as ClipboardManager
                        val clipData = ClipData.newPlainText("inviteCode", inviteCode)
                        cmb.setPrimaryClip(clipData)
                        CommonUtils.showToast(this@InviteActivity, R.string.copy_invite_code_success)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The share icon always shares to WX; shareTo checks that the app is installed first.
            R.id.tvShare -> {
                shareTo(ShareType.WX)
            }

            R.id.invite_friends, R.id.gold_info, R.id.expect_info -> {
                // All three summary blocks open the contribution screen for the current reward
                // stage, doing nothing until a state with a stage exists; the result returns to
                // onActivityResult.
                val stage = viewModel.inviteState.value?.reward?.stage ?: return
                ARouter.getInstance()
                    .build("/app/contribution")
                    .withString("stage", stage)
                    .navigation(this, 101)
                AnalyticsReporter.trackEvent("oblevel_enter_contribution")
            }

            R.id.invite_des -> {
                AnalyticsReporter.trackEvent("oblevel_invite_code_des_show")
                val inviteCodeDialog = FavoriteDialog(this, R.style.common_dialog)
                inviteCodeDialog.titleRes = R.string.what_is_invite_code
                inviteCodeDialog.messageRes = R.string.invite_code_desc
                inviteCodeDialog.boldMessage = false
                inviteCodeDialog.showIcon = false
                inviteCodeDialog.show()
            }

            R.id.invite_rules -> {
                ARouter.getInstance().build("/app/plainweb")
                    .withString("title", getString(R.string.invite_rule))
                    .withString("url", "https://rules.example/new/activity/rule/index.html")
                    .navigation()
            }
            R.id.last -> {
                // Returns early when the current reward has no lastStage, even though the link was
                // made visible on the first load.
                val lastStage = viewModel.inviteState.value?.reward?.lastStage ?: return
                ARouter.getInstance().build("/app/invitelast")
                    .withString("lastStage", lastStage)
                    .navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invite_activity)
        AnalyticsReporter.trackEvent("oblevel_enter_invite", mapOf("source" to source))
        setToolbarTitle(getString(R.string.invite_friend))
        stubView = findViewById(R.id.stub)
        hintView = findViewById(R.id.hint_view)
        hintView.visibility = View.GONE
        loadingDialog = CommonLoadingDialog.create(this)
        // The loader is shown up front; without a token no load starts here, so only a later state
        // clears it.
        loadingDialog.showAnimated()
        AppContext.appViewModel.loggedInUser.value?.token?.let {
            viewModel.loadInviteInfo(it, null)
        }
        // LOADING and PROCESSING re-show the loader, SUCCESS builds or refreshes content, ERROR
        // shows a hint, and other statuses are ignored.
        viewModel.inviteState.observe(this, object : Observer<InviteState> {
            override fun onChanged(state: InviteState) {
                when (state.status) {
                    Status.LOADING, Status.PROCESSING -> loadingDialog.showAnimated()
                    Status.SUCCESS -> {
                        loadingDialog.hideLoading()
                        hintView.visibility = View.GONE
                        // This block runs once; later SUCCESS states go straight to the text
                        // updates below, which rely on the views assigned here.
                        if (isFirstLoad) {
                            isFirstLoad = false
                            inflatedView = stubView.inflate()

                            lastView = findViewById(R.id.last)
                            timeView = findViewById(R.id.header_time)
                            rulesView = findViewById(R.id.invite_rules)
                            moneyView = findViewById(R.id.header_money)
                            shareIcon = findViewById(R.id.tvShare)
                            friendsNumView = findViewById(R.id.friends_num)

                            myGoldView = findViewById(R.id.my_gold)
                            expectGoldView = findViewById(R.id.expect_gold)
                            inviteCodeView = findViewById(R.id.invite_code)
                            inviteCodeView.setClickListener(this@InviteActivity)
                            // Stays invisible, keeping its space, until a state arrives while the
                            // user has an invite code.
                            inviteCodeView.visibility = View.INVISIBLE
                            inviteDesView = findViewById(R.id.invite_des)
                            inviteDesView.setOnClickListener(this@InviteActivity)

                            invitedFriendsLayout = findViewById(R.id.invite_friends)
                            invitedFriendsLayout.setOnClickListener(this@InviteActivity)
                            goldInfoLayout = findViewById(R.id.gold_info)
                            goldInfoLayout.setOnClickListener(this@InviteActivity)
                            expectInfoLayout = findViewById(R.id.expect_info)
                            expectInfoLayout.setOnClickListener(this@InviteActivity)
                            // Pulses the share icon around its center: it scales from 1.0 to 1.04
                            // over 200 ms, then back in reverse, repeating without end.
                            val scaleAnimation = ScaleAnimation(
                                1f,
                                1.04f,
                                1f,
                                1.04f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f
                            )
                            scaleAnimation.setDuration(200)
                            scaleAnimation.fillAfter = true
                            scaleAnimation.fillBefore = true
                            scaleAnimation.repeatMode = Animation.REVERSE
                            scaleAnimation.repeatCount = Animation.INFINITE
                            shareIcon?.startAnimation(scaleAnimation)
                            tabLayout = findViewById(R.id.tab_layout)
                            viewPager = findViewById(R.id.view_pager)

                            // The reward goes to InviteFragment as the "bean" Parcelable argument;
                            // without a reward no pages are added.
                            state.reward?.let { reward ->
                                val fragment1 = InviteFragment()
                                val bundle = Bundle()
                                bundle.putParcelable("bean", reward)
                                fragment1.arguments = bundle
                                val fragment2 = FriendsFragment()
                                fragments.add(fragment1)
                                fragments.add(fragment2)
                            }
                            tabTitles.run {
                                add(getString(R.string.reward_deliver))
                                add(getString(R.string.my_friends))
                            }
                            // Visibility is decided from the first successful state only; later
                            // states do not change it.
                            if (state.reward?.lastStage != null) {
                                lastView.visibility = View.VISIBLE
                            } else {
                                lastView.visibility = View.GONE
                            }
                            shareIcon?.setClickListener(this@InviteActivity)
                            lastView.setClickListener(this@InviteActivity)
                            rulesView.setClickListener(this@InviteActivity)

                            // The adapter reads the activity's fragments list, so that list is
                            // filled before the adapter is set.
                            val fragmentAdapter = InviteFragmentAdapter(supportFragmentManager)
                            viewPager.adapter = fragmentAdapter
                            tabLayout.setupWithViewPager(viewPager)
                            // setupWithViewPager links tab and page selection and creates tabs
                            // from the adapter; those tabs are removed here so that custom tab
                            // views built from tabTitles replace them.
                            tabLayout.removeAllTabs()
                            var i = 0
                            val len = tabTitles.size
                            // Builds one custom tab per title; index 0 gets a bold title and a
                            // visible sharpView and is added as selected, so with two titles the
                            // reward tab starts selected and the friends tab does not.
                            while (i < len) {
                                val newTab = tabLayout.newTab()
                                newTab.setCustomView(R.layout.item_tab)
                                val tabView = newTab.customView
                                val tabTitle =
                                    tabView?.findViewById<TextView>(R.id.tabTitle)
                                tabTitle?.text = tabTitles[i]
                                if (0 == i) {
                                    tabTitle?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    tabView?.findViewById<View>(R.id.sharpView)?.visibility =
                                        View.VISIBLE
                                    tabLayout.addTab(newTab, tabLayout.tabCount, true)
                                } else {
                                    tabLayout.addTab(newTab, tabLayout.tabCount, false)
                                }
                                i++
                            }
                            // Tab selection is handled by a separate listener given this activity;
                            // post runs the other runnable later on the main thread, after this
                            // callback returns.
                            val listener = TabSelectedListener(this@InviteActivity)
                            tabLayout.addOnTabSelectedListener(listener)
                            tabLayout.post(TabScrollRunnable(this@InviteActivity))
                        }
                        // Runs on every successful state: the code is shown only when the
                        // logged-in user has one, formatted through the invite_my_code string.
                        AppContext.appViewModel.loggedInUser.value?.inviteCode?.let {
                            inviteCodeView.visibility = View.VISIBLE
                            inviteCodeView.text =
                                String.format(getString(R.string.invite_my_code), it)
                        }

                        state.reward?.let {
                            // Skipped when the state has no reward, leaving the previous texts;
                            // the amount is shown divided by 10000, and the period is shown as
                            // start and end dates joined by a dash.
                            moneyView.text = (it.reward / 10000).toString()
                            timeView.text = String.format("%s—%s", it.startDate, it.endDate)
                        }

                        // Friend count and both gold totals keep their earlier values when
                        // friendsInfo is null.
                        state.friendsInfo?.let {
                            friendsNumView.text = it.friendsCount.toString()
                            myGoldView.text = it.inviteReward.toString()
                            expectGoldView.text = it.inviteRewardExpert.toString()
                        }
                    }
                    Status.ERROR -> {
                        loadingDialog.hideLoading()
                        // With no error object, only the loader is hidden. Code -2002 shows the
                        // login message with the empty-data icon and no action; any other code
                        // shows the network error view, whose retry reloads with the token current
                        // at click time.
                        state.error?.let {
                            hintView.visibility = View.VISIBLE
                            when (it.code) {
                                -2002 -> hintView.changeErrorView(
                                    R.string.plz_login,
                                    R.mipmap.icon_data_empty,
                                    null,
                                    null
                                )
                                else -> hintView.changeToNetworkErrorView(onClickListener =
                                    object : RetryListener() {
                                        override fun onClick() {
                                            AppContext.appViewModel.loggedInUser.value?.token?.let {
                                                viewModel.loadInviteInfo(it, null)
                                            }
                                        }

                                    }
                                )

                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // Closes the screen when a user with a token and userType 1 is logged in; LiveData
        // delivers its current value to a new observer, so this also applies right after creation.
        AppContext.appViewModel.loggedInUser.observe(this, Observer { loggedInUser: LoggedInUser? ->
            if (loggedInUser?.token != null && 1 == loggedInUser.userType) {
                finish()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // The loading dialog is cancelled so it does not outlive the activity.
        loadingDialog.cancel()
    }


    /**
     * QQ, QZONE and both WX types first check that the target app can receive the share, otherwise
     * showing a toast and stopping; other types skip the check. The content comes from the startup
     * share config under "shareApp", and nothing happens when the map or that entry is missing.
     */
    fun shareTo(type: ShareType) {
        when (type) {
            ShareType.QQ -> {
                if (!ShareUtils.isSupportShareToQQ(this)) {
                    CommonUtils.showToast(this, R.string.qq_not_installed)
                    return
                }
            }
            ShareType.QZONE -> {
                if (!ShareUtils.isSupportPushToQZone(this)) {
                    CommonUtils.showToast(this, R.string.qq_not_installed)
                    return
                }
            }
            ShareType.WX, ShareType.WX_CIRCLE -> {
                if (!ShareUtils.isWxInstalled()) {
                    CommonUtils.showToast(this, R.string.wx_not_installed)
                    return
                }
            }
            else -> {
            }
        }
        val configs = AppContext.startupData.shareMap ?: return
        configs["shareApp"]?.run {
            val website = ShareInfoHelper.createShareInfo(this)
            ShareUtils.shareToApp(type, this@InviteActivity, website, null)
        }
    }

    /**
     * Inner, so it reads the activity's fragments list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * only the page on screen is resumed, and the others stay started.
     */
    inner class InviteFragmentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(
            fm,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Positions range from 0 to fragments.size - 1, because getCount returns that size.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

}

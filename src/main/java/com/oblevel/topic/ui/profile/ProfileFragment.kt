/*
 * Shows the profile tab: a login panel or the user's gold, sign-in, invite and wallet entries, a
 * looping image banner, agreement links and an embedded task list. onCreateView binds every view,
 * sends all their clicks to the single onClick, builds the banner pages by hand from the startup
 * config, attaches the task child fragment and registers observers on app-wide and fragment-scoped
 * LiveData; those observers are given the fragment itself. Click handling reads the logged-in user
 * at click time and branches on userType: 0 navigates through ARouter, other values open a login
 * hint dialog, and in most of these handlers null does nothing. WeChat login starts here with an
 * auth request, and the returned code comes back through the activity's wechatCodeCallback to
 * LoginViewModel. onResume launches two session tasks on IO coroutines, and onDestroyView cancels
 * the dialogs, timer and animations tied to the view.
 */
package com.oblevel.topic.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext as AppInstance
import app.bootstrap.SignInfo
import app.main.core.ui.profile.AdObserver
import app.main.core.ui.profile.BannerClickListener
import app.main.core.ui.profile.CoinObserver
import app.main.core.ui.profile.GoldObserver
import app.main.core.ui.profile.LoginHintListener
import app.main.core.ui.profile.PocketObserver
import app.login.flow.LoginViewModel
import app.login.flow.ProfileTaskObserver as SignObserver
import app.main.core.ui.profile.TaskObserver
import app.login.flow.ProfileUserObserver
import app.login.flow.ProfileStateObserver
import app.login.flow.WeChatLoginCallback as WechatLoginListener
import app.login.flow.enableSessionTask as refreshGold
import app.login.flow.resetSessionTask
import app.login.flow.wechatLoginAction
import app.util.AnalyticsReporter
import app.init.ChannelResolver as ChannelUtils
import app.util.PrivacyLinkSpan as PrivacyPolicySpan
import app.init.ToastUtils
import app.util.ShareInfoHelper
import app.main.core.util.UrlConfig
import app.util.AgreementLinkSpan as UserAgreementSpan
import app.util.WeChatShare as WechatApiHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.oblevel.sdk.news.ui.share.ShareType
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.topic.R
import com.oblevel.topic.TrueMainActivity
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.ui.task.TaskFragment
import com.oblevel.topic.view.CommonDialog
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.topic.view.LoginDialog
import com.oblevel.topic.view.NotificationDialog
import com.oblevel.topic.view.ScrollingDigitalAnimation
import com.oblevel.topic.view.banner.CornerImageView
import com.oblevel.topic.view.banner.OblevelBanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide
import app.util.setOnThrottledClickListener
import java.text.SimpleDateFormat

/**
 * Implements View.OnClickListener so that one onClick serves every clickable view bound in
 * onCreateView, including the two registered through the throttled listener.
 */
class ProfileFragment : Fragment(), View.OnClickListener {

    private lateinit var message: ImageView
    private lateinit var messagePoint: ImageView
    private lateinit var settings: ImageView
    /**
     * Every lateinit view field is assigned only in onCreateView. Reading one before that throws
     * UninitializedPropertyAccessException, and after onDestroyView it still points at the old
     * view.
     */
    lateinit var avatar: ImageView
    lateinit var nickname: TextView
    lateinit var loginGroup: Group
    private lateinit var walletGuide: Group
    private lateinit var walletIcon: View
    private lateinit var walletGuideText: TextView
    lateinit var userGroup: Group
    private lateinit var wxLoginButton: Button
    private lateinit var otherLoginView: TextView
    private lateinit var userInfoLayout: LinearLayout
    lateinit var goldContainer: ConstraintLayout
    lateinit var goldCount: TextView
    lateinit var goldIcon: ImageView
    lateinit var goldView: ScrollingDigitalAnimation
    lateinit var todayGold: TextView
    private lateinit var myGoldLayout: LinearLayout
    private lateinit var todayGoldLayout: LinearLayout
    private lateinit var withdrawLayout: ConstraintLayout
    private lateinit var userAgreement: TextView
    private lateinit var banner: OblevelBanner
    private lateinit var addFriendLayout: LinearLayout
    private lateinit var favHis: TextView
    private lateinit var favHisView: TextView
    lateinit var signLayout: ViewGroup
    lateinit var signHint: TextView
    lateinit var signTomorrow: TextView
    lateinit var pocket: ImageView
    lateinit var bxm: ImageView
    lateinit var redPocket: ImageView
    lateinit var closeBxm: ImageView

    lateinit var inviteGroup: Group
    lateinit var inviteTitle: TextView
    lateinit var inviteSubtitle: TextView
    private lateinit var inviteButton: ImageView
    lateinit var inviteCode: TextView
    private lateinit var inviteCodeCopy: TextView

    /**
     * Created on demand by the WeChat-login branch of onClick. Nullable, so onDestroyView can
     * cancel it only when it exists.
     */
    private var commonDialog: CommonDialog? = null
    private lateinit var maskView: TextView
    private lateinit var divider3: View
    private var notificationDialog: NotificationDialog? = null
    private var frameLayout: FrameLayout? = null
    var pendingSource: String? = null

    /**
     * Cached child. onCreateView first looks it up by tag, so a child that the FragmentManager
     * restored is reused and no second one is built.
     */
    private var taskFragment: TaskFragment? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives view recreation. The
     * lazy delegate defers creation until the first access, which comes after the fragment is
     * attached.
     */
    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private var isFirstLoad = true

    private var countDownTimer: CountDownTimer? = null
    /**
     * Built in onCreateView and cancelled in onDestroyView, so onDestroyView relies on
     * onCreateView having run first.
     */
    lateinit var loadingDialog: CommonLoadingDialog

    /**
     * Converts dp to pixels with the system density, rounding to nearest through +0.5 and
     * truncation. For example, 6.dp at density 2.75 is 16.5 + 0.5 = 17 px.
     */
    private val Int.dp: Int
        get() = (Resources.getSystem().displayMetrics.density * this + 0.5f).toInt()

    /**
     * Opens the login prompt shown to users whose userType is not 0. The dialog and the analytics
     * event carry the same reason string, so both can be matched later.
     */
    private fun showLoginHintDialog(type: Int, contentRes: Int? = null, user: LoggedInUser? = null) {
        // Type 1, 2 and 3 map to named reasons; onClick only passes 2 (invite) and 3 (withdraw).
        // Any other type gets no named reason.
        val reason = when (type) {
            1 -> "over_1_million"
            2 -> "profile_invite"
            3 -> "profile_withdraw"
            else -> ""
        }
        val loginDialog = LoginDialog(requireContext(), R.style.login_dialog_theme)
        if (contentRes != null) {
            loginDialog.setContentRes(contentRes)
        }
        // Only the close control is offered; the confirm button stays hidden, so LoginHintListener
        // gets the user's response through this dialog's buttons.
        loginDialog.showClose = true
        loginDialog.showConfirm = false
        loginDialog.setListener(LoginHintListener(contentRes, reason))
        loginDialog.show()
        AnalyticsReporter.trackEvent("show_login_hint_dialog", mapOf("reason" to reason))
    }

    /**
     * Releases what the view created, so nothing outlives it: dialogs that would otherwise stay
     * attached to the window, the countdown and any running view animations.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        loadingDialog.cancel()
        commonDialog?.cancel()
        notificationDialog?.cancel()
        countDownTimer?.cancel()
        // Nulled after cancel so a later view does not cancel a timer twice or hold the old one.
        countDownTimer = null

        addFriendLayout.clearAnimation()
        pocket.clearAnimation()
        goldContainer.clearAnimation()
        goldIcon.clearAnimation()
    }

    /**
     * When a user with a token has a current gold value, stores it in viewModel.goldState. The
     * same copy is made at the end of onCreateView, so goldState holds the latest total seen on
     * either path.
     */
    override fun onPause() {
        super.onPause()
        val userInfoLiveData = AppInstance.appViewModel.loggedInUser.value
        if (userInfoLiveData?.token != null) {
            val user = userInfoLiveData
            if (user?.userGold?.current != null) {
                viewModel.goldState.goldValue = user.userGold?.current!!
            }

        }

    }

    /**
     * Each resume starts two independent coroutines on Dispatchers.IO in viewModelScope. They are
     * not ordered relative to each other, and they keep running if the view is destroyed
     * meanwhile.
     */
    override fun onResume() {
        super.onResume()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            refreshGold()
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) { resetSessionTask() }
    }

    /**
     * Inflates the layout and binds and configures every view, then registers the LiveData
     * observers against viewLifecycleOwner. Those observers are removed when the view is destroyed
     * and added again on the next onCreateView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.oblevel_profile_fragment, container, false)
        val statusView = view.findViewById<View>(R.id.status_bar)
        val params = statusView.layoutParams
        // Looks up the platform's status_bar_height dimension by name in the android package. It
        // sizes the spacer view so that the content starts below the status bar.
        val height = statusView.context.resources.getDimensionPixelSize(
            statusView.context.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
        )
        params.height = height
        statusView.layoutParams = params
        frameLayout = view.findViewById(R.id.frameLayout)

        loginGroup = view.findViewById(R.id.profile_login_ui)
        userGroup = view.findViewById(R.id.profile_user_ui)

        walletGuide = view.findViewById(R.id.wallet_guide)
        walletIcon = view.findViewById(R.id.wallet_guide_icon)
        walletGuideText = view.findViewById(R.id.wallet_guide_tv)
        // The wallet guide starts hidden; nothing in this class shows it again.
        walletIcon.visibility = View.GONE
        walletGuide.visibility = View.GONE

        otherLoginView = view.findViewById(R.id.profile_other_login)
        wxLoginButton = view.findViewById(R.id.profile_wx_login)

        goldContainer = view.findViewById(R.id.gold_view)
        goldCount = view.findViewById(R.id.gold)
        goldIcon = view.findViewById(R.id.icon)
        // INVISIBLE rather than GONE keeps the gold badge's space in the layout while it is
        // hidden.
        goldContainer.visibility = View.INVISIBLE
        goldIcon.visibility = View.INVISIBLE

        nickname = view.findViewById(R.id.profile_nickname)
        pocket = view.findViewById(R.id.ic_profile_pocket)
        redPocket = view.findViewById(R.id.profile_red_pocket)
        goldView = view.findViewById(R.id.my_gold)
        todayGold = view.findViewById(R.id.today_gold)
        myGoldLayout = view.findViewById(R.id.profile_my_gold)
        todayGoldLayout = view.findViewById(R.id.profile_today_gold)
        maskView = view.findViewById(R.id.profile_mask)
        inviteGroup = view.findViewById(R.id.profile_invite_group)
        inviteTitle = view.findViewById(R.id.profile_invite_title)
        inviteSubtitle = view.findViewById(R.id.profile_invite_subtitle)
        inviteButton = view.findViewById(R.id.profile_invite_button)
        inviteCode = view.findViewById(R.id.profile_invite_code)
        inviteCodeCopy = view.findViewById(R.id.profile_invite_code_copy)

        addFriendLayout = view.findViewById(R.id.profile_add_friend)

        avatar = view.findViewById(R.id.profile_user_icon)
        userAgreement = view.findViewById(R.id.user_agreement)
        withdrawLayout = view.findViewById(R.id.profile_withdraw)
        userInfoLayout = view.findViewById(R.id.profile_user_info)
        favHis = view.findViewById(R.id.profile_fav_his)
        favHisView = view.findViewById(R.id.fav_his_view)
        signLayout = view.findViewById(R.id.profile_sign)
        signHint = view.findViewById(R.id.profile_sign_hint)
        signTomorrow = view.findViewById(R.id.profile_sign_tomorrow)
        settings = view.findViewById(R.id.profile_settings)
        message = view.findViewById(R.id.profile_message)
        messagePoint = view.findViewById(R.id.profile_message_point)
        bxm = view.findViewById(R.id.bxm)
        closeBxm = view.findViewById(R.id.close_bxm)
        // The bxm image is loaded up front but kept hidden. Its close button, handled in onClick,
        // hides it again and counts closes per day.
        Glide.with(this).load(R.drawable.ic_bxm_default).into(bxm)
        bxm.visibility = View.GONE
        closeBxm.visibility = View.GONE
        closeBxm.setOnClickListener(this)
        message.setOnClickListener(this)
        userInfoLayout.setOnClickListener(this)
        favHis.setOnClickListener(this)
        withdrawLayout.setOnClickListener(this)
        avatar.setOnClickListener(this)
        todayGoldLayout.setOnClickListener(this)
        myGoldLayout.setOnClickListener(this)
        addFriendLayout.setOnClickListener(this)
        otherLoginView.setOnClickListener(this)
        wxLoginButton.setOnClickListener(this)
        signLayout.setOnClickListener(this)
        signTomorrow.setOnClickListener(this)
        // Only the invite title and subtitle use the throttled listener, limiting repeated taps
        // that would open the invite screen more than once. Both still end in onClick.
        inviteTitle.setOnThrottledClickListener(this)
        inviteSubtitle.setOnThrottledClickListener(this)
        inviteButton.setOnClickListener(this)
        inviteCode.setOnClickListener(this)
        inviteCodeCopy.setOnClickListener(this)
        settings.setOnClickListener(this)
        loadingDialog = CommonLoadingDialog.create(requireContext())

        // The history badge shows only while the preference holds 1. Tapping the favorites entry
        // writes 2, so once dismissed it stays hidden; the default of 0 also hides it.
        if (AppInstance.sharedPreferences.getInt("fav_his_view_first", 0) == 1) {
            favHisView.visibility = View.VISIBLE
        } else {
            favHisView.visibility = View.GONE
        }

        divider3 = view.findViewById(R.id.profile_divider3)
        banner = view.findViewById(R.id.profile_banner)

        banner.setRoundCorner(6.dp)
        // Despite the variable name, this is the banner list from the startup config, read once
        // here. Later changes to startupConfig do not rebuild the banner.
        val userInfo = AppInstance.appViewModel.startupConfig.value?.bannerList
        // With no banner entries, the banner and its divider collapse with GONE.
        if (userInfo == null || userInfo.isEmpty()) {
            banner.visibility = View.GONE
            divider3.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            divider3.visibility = View.VISIBLE
            val imageUrls = userInfo.map { it.imageUrl }.toMutableList()
            banner.setDelayTime(3000L)
            banner.setScrollTime(300)
            banner.setErrorImage(R.drawable.icon_bnaner_default)
            banner.setPointerVisible(true)
            banner.setPointerCheckedImage(R.drawable.pointer_vertical_checked)
            banner.setPointerUnCheckedImage(R.drawable.pointer_vertical_unchecked)
            // The bottom margin is a raw pixel count, unlike the other pointer sizes, which go
            // through dp.
            banner.mPointerBottomMargin = 5
            banner.mPointerMargin = 5.dp
            banner.mPointerWidth = 10.dp
            banner.mPointerHeight = 3.dp

            // The page list is rebuilt from scratch here, so cleared first to avoid keeping pages
            // from an earlier setup.
            banner.mImageViews.clear()
            // A single image gets one page, one dot and, further down, no auto-scroll.
            if (imageUrls.size == 1) {
                val imageView = CornerImageView(banner.context)
                imageView.setRoundCorner(6.dp)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(banner).load(imageUrls[0])
                    .fitCenter()
                    .placeholder(banner.mErrorImage)
                    .error(banner.mErrorImage)
                    .into(imageView)
                banner.mImageViews.add(imageView)
                val point = ImageView(banner.context)
                val pointParams = LinearLayout.LayoutParams(banner.mPointerWidth, banner.mPointerHeight)
                pointParams.leftMargin = banner.mPointerMargin
                point.layoutParams = pointParams
                point.setBackgroundResource(banner.mPointerUnCheckedImage)
                banner.mPointLayout.addView(point)
            } else {
                // Extra pages before the first and after the last image let the pager loop around.
                val lastPosition = imageUrls.size + 1
                // With n images, this builds n + 2 pages. For n = 3, the pages show images [2, 0,
                // 1, 2, 0]: page 0 mirrors the last image, pages 1–3 are the real ones and page 4
                // mirrors the first.
                for (position in 0..lastPosition) {
                    val imageView = CornerImageView(banner.context)
                    imageView.setRoundCorner(6.dp)
                    // This is the leading wrap-around page, showing the last image.
                    if (position == 0) {
                        Glide.with(banner).load(imageUrls[imageUrls.size - 1])
                            .placeholder(banner.mErrorImage)
                            .error(banner.mErrorImage)
                            .into(imageView)
                    } else if (position == imageUrls.size + 1) {
                        Glide.with(banner).load(imageUrls[0])
                            .placeholder(banner.mErrorImage)
                            .error(banner.mErrorImage)
                            .into(imageView)
                    } else {
                        Glide.with(banner).load(imageUrls[position - 1])
                            .placeholder(banner.mErrorImage)
                            .error(banner.mErrorImage)
                            .into(imageView)
                        // Only real pages get a pointer dot, so n images give n dots and dot i
                        // belongs to page i + 1.
                        val point = ImageView(banner.context)
                        val pointParams = LinearLayout.LayoutParams(banner.mPointerWidth, banner.mPointerHeight)
                        pointParams.leftMargin = banner.mPointerMargin
                        point.layoutParams = pointParams
                        point.setBackgroundResource(banner.mPointerUnCheckedImage)
                        banner.mPointLayout.addView(point)
                    }
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    banner.mImageViews.add(imageView)
                }
            }
            banner.mViewPager.adapter = banner.BannerAdapter()
            // Starts on page 1, the first real image, so the leading copy stays reachable by
            // swiping back. setCurrentItem's false skips the scroll animation.
            banner.mViewPager.setCurrentItem(1, false)
            if (banner.mPointerVisible) {
                banner.mPointLayout.visibility = View.VISIBLE
                val pointLayoutParams = banner.mPointLayout.layoutParams as LinearLayout.LayoutParams
                pointLayoutParams.bottomMargin = banner.mPointerBottomMargin
                banner.mPointLayout.layoutParams = pointLayoutParams
            } else {
                banner.mPointLayout.visibility = View.GONE
            }
            // Dot 0 stands for page 1, where the pager starts. At least one dot always exists here
            // because the list is not empty.
            banner.mPointLayout.getChildAt(0).setBackgroundResource(banner.mPointerCheckedImage)
            // The banner listens to its own pager, presumably to move the checked dot and handle
            // the wrap-around pages.
            banner.mViewPager.addOnPageChangeListener(banner)
            // Auto-scroll is scheduled only when there is more than one image; one image has
            // nothing to scroll to.
            if (imageUrls.size > 1) {
                banner.mHandler.postDelayed(banner.mAutoScrollRunnable, banner.mDelayTime)
            }

            // The click listener gets the original list. Its indices match the real images, not
            // the pager's padded positions.
            banner.setOnBannerItemClickListening(BannerClickListener(userInfo))
        }

        // The agreement and privacy titles are found by indexOf, so the string resource must
        // contain both bracketed titles. Each title is six characters long, brackets included,
        // which sets the end of each span.
        val userAgreement1 = resources.getText(R.string.oblevel_user_agreement_button).toString()
        val span = SpannableStringBuilder(userAgreement1)
        val index1 = userAgreement1.indexOf("《用户协议》")
        val index2 = userAgreement1.indexOf("《隐私政策》")
        val userAgreementSpan = UserAgreementSpan(requireContext())
        val privacyPolicySpan = PrivacyPolicySpan(requireContext())
        span.setSpan(
            userAgreementSpan,
            index1,
            index1 + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            privacyPolicySpan,
            index2,
            index2 + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        userAgreement.text = span
        // LinkMovementMethod sends touches in the text to the ClickableSpans in it; without it,
        // taps on the titles would not reach the spans.
        userAgreement.movementMethod = LinkMovementMethod.getInstance()
        // isAdded guards the childFragmentManager use. The tag lookup comes before creating a new
        // TaskFragment so a restored child is replaced with itself instead of being duplicated.
        if (activity != null && isAdded) {
            if (taskFragment == null) {
                taskFragment =
                    childFragmentManager.findFragmentByTag("TaskFragment") as? TaskFragment
            }
            if (taskFragment == null) {
                taskFragment = TaskFragment().also {
                    val bundle = Bundle()
                    // The child reads source "profile" from its arguments; that key is also used
                    // in the other navigation routes here.
                    bundle.putString("source", "profile")
                    it.arguments = bundle
                }
            }
            // commitAllowingStateLoss lets the transaction go through even if the fragment's state
            // was already saved. Such a commit can be lost on restore, but the tag lookup then
            // rebuilds the child on the next onCreateView.
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment, taskFragment!!, "TaskFragment")
                .commitAllowingStateLoss()
        }

        // loggedInUser and startupConfig each get two observers, and each observer receives the
        // fragment so it can update the public views.
        AppInstance.appViewModel.loggedInUser.observe(viewLifecycleOwner, GoldObserver(this))
        AppInstance.appViewModel.loggedInUser.observe(viewLifecycleOwner, ProfileUserObserver(this))
        AppInstance.appViewModel.taskList.observe(viewLifecycleOwner, TaskObserver(this))
        viewModel.coinInfo.observe(viewLifecycleOwner, CoinObserver(this))
        viewModel.loginState.observe(viewLifecycleOwner, ProfileStateObserver(this))
        AppInstance.appViewModel.startupConfig.observe(viewLifecycleOwner, PocketObserver(this))
        AppInstance.appViewModel.signInState.observe(viewLifecycleOwner, SignObserver(this))
        AppInstance.appViewModel.startupConfig.observe(viewLifecycleOwner, AdObserver(this))
        (requireActivity() as TrueMainActivity).wechatCodeCallback = { code: String ->
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // Runs when the hosting activity invokes wechatCodeCallback with the auth code, so
                // the host must be TrueMainActivity or the cast throws. The login call runs on an
                // IO coroutine in viewModelScope.
                viewModel.wechatLoginAction(code)
            }
        }
        // Seeds goldState from the current user right away, the same way onPause does, because the
        // observers may not have delivered a value yet.
        val userInfoLiveData = AppInstance.appViewModel.loggedInUser.value
        if (userInfoLiveData?.token != null) {
            val user = userInfoLiveData
            if (user?.userGold?.current != null) {
                viewModel.goldState.goldValue = user.userGold?.current!!
            }

        }
        return view
    }


    /** The sign row for a logged-in user: today's sign, or tomorrow's once signed (app/login/flow). */
    fun updateSignState(info: SignInfo.Info?) {
        val loggedIn = AppInstance.appViewModel.loggedInUser.value?.token != null
        // Logged out, both rows are hidden. Logged in, exactly one row shows: the sign row while
        // todaySigned is false or unknown (including a null info), and the tomorrow row once it is
        // true.
        signLayout.visibility = if (loggedIn && info?.todaySigned != true) View.VISIBLE else View.GONE
        signTomorrow.visibility = if (loggedIn && info?.todaySigned == true) View.VISIBLE else View.GONE
    }

    /**
     * Each case reads AppInstance state at the moment of the tap rather than from a cached copy,
     * so it acts on the latest logged-in user and startup config.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.profile_wx_login -> {
                AnalyticsReporter.trackEvent("oblevel_login", mapOf("method" to "wechat2"))
                // Only channels listed in UrlConfig.onlineChannel send the auth request directly.
                // Every other channel first shows a consent dialog whose listener handles the
                // login.
                if (UrlConfig.onlineChannel.contains(ChannelUtils.getChannel(AppInstance.appContext))) {
                    val context: Context = requireContext()
                    // A missing WeChat API object is treated the same as WeChat not being
                    // installed.
                    val wxAppInstalled = WechatApiHolder.api?.isWXAppInstalled ?: false
                    if (wxAppInstalled) {
                        val req = SendAuth.Req()
                        // The scope asks for user info, and the state tag identifies this profile
                        // entry point when the auth response returns.
                        req.scope = "snsapi_userinfo"
                        req.state = "login_profile"
                        WechatApiHolder.api?.sendReq(req)
                    } else {
                        ToastUtils.show(context, "您的设备未安装微信客户端")
                        AnalyticsReporter.trackEvent(
                            "oblevel_login_failed",
                            mapOf("wechat2" to "wechat not install")
                        )
                    }
                } else {
                    // The dialog text carries the same two bracketed titles as the agreement line,
                    // so the six-character span ranges and the rule that both titles must be
                    // present apply here too.
                    commonDialog = CommonDialog(requireContext(), R.style.common_dialog_theme).also {
                        it.setTitle(getString(R.string.information_title))
                        val text = getString(R.string.information_wechat_login)
                        val spanContext = requireContext()
                        val spannable = SpannableStringBuilder(text)
                        val agreementIndex = text.indexOf("《用户协议》")
                        val policyIndex = text.indexOf("《隐私政策》")
                        spannable.setSpan(
                            UserAgreementSpan(spanContext),
                            agreementIndex,
                            agreementIndex + 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            PrivacyPolicySpan(spanContext),
                            policyIndex,
                            policyIndex + 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        it.setText(spannable)
                        val buttonText1 = getString(R.string.oblevel_dialog_cancel)
                        it.setNegativeButton(buttonText1)
                        val buttonText2 = getString(R.string.information_login_ok)
                        it.setPositiveButton(buttonText2)
                        it.setListener(WechatLoginListener(this))
                        // The dialog cannot be dismissed by back or outside taps, so it closes
                        // only through its buttons and WechatLoginListener.
                        it.setCanceledOnTouchOutside(false)
                        it.setCancelable(false)
                        it.show()
                        it.setTextGravity(Gravity.START)
                    }
                }
            }
            R.id.profile_other_login -> {
                // Goes to the login screen in phone mode, tagged with the profile source.
                ARouter.getInstance().build("/app/login")
                    .withBoolean("isPhone", true)
                    .withString("source", "profile")
                    .navigation()
            }
            R.id.profile_withdraw -> {
                val userInfoLiveData = AppInstance.appViewModel.loggedInUser.value
                // userType 0 goes to withdraw. Null, meaning no user loaded, does nothing. Any
                // other value opens the login hint with type 3.
                when (userInfoLiveData?.userType) {
                    0 -> {
                        // Records that withdraw was opened by writing the profile_mask preference
                        // before navigating.
                        AppInstance.sharedPreferences.edit().putBoolean("profile_mask", true).apply()
                        ARouter.getInstance().build("/app/withdraw").withString("source", "profile").navigation()
                        AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "withdraw"))
                    }
                    null -> {
                    }
                    else -> {
                        showLoginHintDialog(3, R.string.oblevel_withdraw_hint)
                    }
                }

            }
            R.id.profile_user_icon,
            R.id.profile_nickname -> {
                val userInfoLiveData = AppInstance.appViewModel.loggedInUser.value
                // Unlike the withdraw and invite cases, a null userType here goes to login
                // together with every other value that is not 0.
                if (userInfoLiveData?.userType == 0) {
                    ARouter.getInstance().build("/app/userinfo").navigation()
                    AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "avatar"))
                } else {
                    ARouter.getInstance().build("/app/login").withString("source", "profile_userinfo").navigation()
                }
            }
            // Both gold rows open the same wallet screen; only the analytics position differs:
            // today here, total below.
            R.id.profile_today_gold -> {
                ARouter.getInstance().build("/app/wallet").navigation()
                AnalyticsReporter.trackEvent("oblevel_enter_wallet", mapOf("position" to "today"))
            }
            R.id.profile_my_gold -> {
                ARouter.getInstance().build("/app/wallet").navigation()
                AnalyticsReporter.trackEvent("oblevel_enter_wallet", mapOf("position" to "total"))
            }
            R.id.profile_message -> {
                ARouter.getInstance().build("/app/message").navigation()
                AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "message"))
            }
            R.id.profile_add_friend -> {
                val userInfoLiveData = AppInstance.appViewModel.loggedInUser.value
                when (userInfoLiveData?.userType) {
                    0 -> {
                        ARouter.getInstance().build("/app/invite").withString(
                            "source",
                            "add"
                        ).navigation()
                        AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "invite"))
                    }
                    null -> {
                    }
                    else -> {
                        showLoginHintDialog(
                            2,
                            R.string.oblevel_invite_hint_title
                        )
                    }
                }
            }
            R.id.profile_fav_his -> {
                // Writing 2 dismisses the badge for good (see the check in onCreateView), and it
                // is hidden at once as well.
                AppInstance.sharedPreferences.edit().putInt("fav_his_view_first", 2).apply()
                favHisView.visibility = View.GONE
                ARouter.getInstance().build("/app/favoritehistory").navigation()
                AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "favorite_history"))
            }
            R.id.profile_sign,
            R.id.profile_sign_tomorrow -> {
                ARouter.getInstance().build("/app/sign").withString("source", "profile").navigation()
                AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "sign"))
            }
            R.id.profile_settings -> {
                ARouter.getInstance().build("/app/setting").navigation()
                AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "setting"))
            }
            R.id.close_bxm -> {
                bxm.visibility = View.GONE
                closeBxm.visibility = View.GONE
                val key =
                    SimpleDateFormat("yyyy_MM_dd ").format(System.currentTimeMillis()) + "_bxm"
                // Counts closes per day: the third close on one day stores 3, and a new day starts
                // again from 0 + 1.
                val count = AppInstance.sharedPreferences.getInt(key, 0) + 1
                AppInstance.sharedPreferences.edit().putInt(key, count).apply()
            }
            R.id.profile_invite_code_copy,
            R.id.profile_invite_code -> {
                val userInfo = AppInstance.appViewModel.loggedInUser.value
                if (userInfo != null) {
                    // Copies only when both a user and an invite code exist. The success toast is
                    // shown only if the clipboard write does not throw.
                    val userInviteCode = userInfo.inviteCode
                    if (userInviteCode != null) {
                        try {
                            val cmb =
                                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("inviteCode", userInviteCode)
                            cmb.setPrimaryClip(clip)
                            ToastUtils.showToast(requireContext(), R.string.oblevel_copy_success)
                        } catch (e: Exception) {
                            // Any failure while reaching the clipboard is printed and swallowed,
                            // so the tap just shows no toast.
                            e.printStackTrace()
                        }
                    }
                }
            }
            R.id.profile_invite_title,
            R.id.profile_invite_subtitle -> {
                val userInfoLiveData = AppInstance.appViewModel.loggedInUser.value
                // userType 0 opens invite with source card, not add as in the friend row. Null
                // does nothing, and any other value opens the login hint with type 2.
                when (userInfoLiveData?.userType) {
                    0 -> {
                        ARouter.getInstance().build("/app/invite").withString(
                            "source",
                            "card"
                        ).navigation()
                    }
                    null -> {
                    }
                    else -> {
                        showLoginHintDialog(
                            2,
                            R.string.oblevel_invite_hint_title
                        )
                    }
                }
            }
            R.id.profile_invite_button -> {
                val shareType = ShareType.WX
                // Sharing requires WeChat to be installed; otherwise the user gets a toast and
                // onClick returns before reading any share config.
                if (!ShareUtils.isWxInstalled()) {
                    ToastUtils.showToast(requireContext(), R.string.oblevel_wechat_not_installed)
                    return
                }
                // The share content comes from the shareApp entry in the startup config. If that
                // entry or the config is missing, the tap does nothing.
                val shareWebsiteInfo = AppInstance.appViewModel.startupConfig.value?.share?.get("shareApp")
                    ?: AppInstance.appViewModel.startupConfig.value?.share?.get("shareApp")
                if (shareWebsiteInfo != null) {
                    ShareUtils.shareToApp(
                        shareType,
                        requireActivity(),
                        ShareInfoHelper.createShareInfo(shareWebsiteInfo),
                        null
                    )
                }
            }
        }
    }

    companion object {
        private const val index = 0
    }
}

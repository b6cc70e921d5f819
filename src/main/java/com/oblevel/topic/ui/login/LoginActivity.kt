package com.oblevel.topic.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oblevel.topic.ui.login.FenroniaLoginListener
import app.base.lib.fenronia.FenroniaManager
import app.base.lib.fenronia.FenroniaOpenListener
import app.base.lib.fenronia.FenroniaOtherWayListener
import app.base.main.AppGlobals
import app.base.main.appeal.AppealCallback
import app.base.main.appeal.AppealInfo
import app.base.main.ui.login.LoginResultObserver
import app.base.main.ui.login.LoginViewModel
import app.base.main.ui.login.PhoneNumWatcher
import app.base.main.ui.login.SkipLoginTask
import app.base.main.ui.login.SubmitAppealTask
import app.base.main.ui.login.VerifyCodeCaptchaCallback
import app.base.main.util.Analytics
import app.base.main.util.ChannelConfig
import app.base.main.util.ChannelHelper
import app.base.main.util.PrivacyPolicySpan
import app.init.ToastUtils
import app.base.main.util.UserAgreementSpan
import app.base.main.util.WechatApiHolder
import app.util.CommonExt
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.oblevel.sdk.captcha.CaptchaUtil
import com.oblevel.sdk.captcha.widget.CaptchaBaseDialog
import com.oblevel.sdk.news.utils.LimitUtils
import com.oblevel.sdk.news.utils.StatusBarUtil
import com.oblevel.topic.R
import com.oblevel.topic.view.AppealDialog
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.topic.view.CountDownButton
import f.i.f.a.`m$h`
import f.j.a.e.g
import f.j.a.h.c
import f.j.a.h.o_2
import f.j.a.i.l_2
import j.a.s0
import o.a.a.a.h.f.c.d.b
import org.json.JSONObject
import unnamed.ActivityObserver

@Route(path = "/app/login")
class LoginActivity : AppCompatActivity(), View.OnClickListener {

    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private lateinit var loadingDialog: CommonLoadingDialog
    private var appealDialog: AppealDialog? = null
    private var captchaDialog: CaptchaBaseDialog? = null
    @Autowired
    @JvmField
    var phoneLogin = false

    /**
     * 登录原因，为 user_banned 时弹出申诉框
     */
    @kotlin.jvm.JvmField
    @Autowired
    var loginReason: String = ""

    /**
     * 登录来源，用于埋点
     */
    @kotlin.jvm.JvmField
    @Autowired
    var loginSource: String = "other"

    /**
     * Set to 1 for WeChat, 2 for phone and 3 for one-key login just before each request starts.
     * -1000 means no login has been started in this activity.
     */
    var loginType: Int = -1000
    var afterLoginPath: String? = null
    var afterLoginBundle: Bundle? = null
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var backView: TextView
    private lateinit var lastLoginHint: TextView
    private lateinit var lastLoginFenroniaHint: TextView
    private lateinit var wxLoginGroup: Group
    private lateinit var phoneLoginGroup: Group
    private lateinit var otherLoginIcon: ImageView
    private lateinit var otherLoginText: TextView
    private lateinit var otherLoginLayout: LinearLayout
    private lateinit var wxLoginButton: Button
    private lateinit var agreeCheckBox: CheckBox
    private lateinit var agreeView: LinearLayout

    // 勾选必须提示图标
    private lateinit var agreeHintIcon: ImageView
    private lateinit var phoneLoginButton: Button
    private lateinit var countDownButton: CountDownButton
    private lateinit var phoneNumInput: EditText
    private lateinit var phoneCleanView: ImageView
    private lateinit var verifyCodeInput: EditText
    private lateinit var fenroniaLoginLayout: LinearLayout
    private lateinit var userAgreementText: TextView

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Only verifyCodeInput carries this watcher, so the check runs when the code changes, not when
     * the number changes. With a 6-character code, an 11-character number and the agreement
     * ticked, login starts without a tap. Without the tick, only the button is enabled.
     */
    private val phoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (verifyCodeInput.text.length == 6 && phoneNumInput.text.length == 11) {
                // 勾选了用户协议，则直接开始登录
                if (agreeCheckBox.isChecked) {
                    startPhoneLogin()
                }
                phoneLoginButton.isEnabled = true
            } else {
                phoneLoginButton.isEnabled = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the tracking call below, which reads loginSource. The route extras are
        // only in the fields after injection.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_login)
        /**
         * 登录入口
         */
        val enterUser = AppGlobals.userManager().loggedInUser.value
        // Visitors (userType 1) are tracked under a separate event from users entering login for
        // the first time.
        Analytics.track(
            if (enterUser?.userType == 1) {
                "oblevel_visitor_login"
            } else {
                "oblevel_enter_login"
            },
            mapOf("source" to loginSource)
        )

        // Seeded from the "isPhone" extra before the observer is attached further down. LiveData
        // delivers the current value to a new observer, so the initial layout follows the extra.
        viewModel.showPhoneLogin.value = phoneLogin

        StatusBarUtil.setLightStatusBar(this, true, true)

        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        backView = findViewById(R.id.back)
        wxLoginGroup = findViewById(R.id.wx_login_view)
        phoneLoginGroup = findViewById(R.id.phone_login_view)
        otherLoginIcon = findViewById(R.id.other_login_icon)
        otherLoginText = findViewById(R.id.other_login_tv)
        otherLoginLayout = findViewById(R.id.other_login)
        wxLoginButton = findViewById(R.id.wx_login)
        agreeCheckBox = findViewById(R.id.agree_state)
        agreeView = findViewById(R.id.agree_view)
        agreeHintIcon = findViewById(R.id.user_login_hint)
        val closePrompt = findViewById<TextView>(R.id.phone_hint)
        userAgreementText = findViewById(R.id.user_agreement)
        phoneLoginButton = findViewById(R.id.phone_login)
        countDownButton = findViewById(R.id.count_down_btn)
        phoneNumInput = findViewById(R.id.phone_num)
        phoneCleanView = findViewById(R.id.phone_num_clean)
        verifyCodeInput = findViewById(R.id.verify_code)
        fenroniaLoginLayout = findViewById(R.id.fenronia_login)
        lastLoginHint = findViewById(R.id.last_login)
        lastLoginFenroniaHint = findViewById(R.id.last_login_fenronia)
        lastLoginHint.visibility = View.GONE
        lastLoginFenroniaHint.visibility = View.GONE
        phoneCleanView.visibility = View.GONE

        backView.setOnClickListener(this)
        CommonExt.setOnXClickListener(phoneCleanView, this)
        CommonExt.setOnXClickListener(otherLoginLayout, this)
        CommonExt.setOnXClickListener(wxLoginButton, this)
        CommonExt.setOnXClickListener(phoneLoginButton, this)
        CommonExt.setOnXClickListener(countDownButton, this)
        CommonExt.setOnXClickListener(fenroniaLoginLayout, this)

        agreeHintIcon.visibility = View.GONE

        toolbarTitle.text = getString(R.string.login_title)

        val agreementText = getString(R.string.login_agree)
        val spannableString = SpannableStringBuilder(agreementText)
        // login_agree must contain both bracketed titles. If one is missing, indexOf returns -1
        // and setSpan rejects the negative start.
        val indexUserAgreement = agreementText.indexOf("《用户协议》")
        val indexPrivacyPolicy = agreementText.indexOf("《隐私政策》")
        // 6 is the length of each bracketed title, brackets included, so the span covers exactly
        // that title.
        spannableString.setSpan(
            UserAgreementSpan(
                this, false
            ), indexUserAgreement, indexUserAgreement + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            PrivacyPolicySpan(
                this, false
            ), indexPrivacyPolicy, indexPrivacyPolicy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        userAgreementText.text = spannableString

        // A stored last_login above 0 means this device has logged in before, so the agreement is
        // pre-ticked. Otherwise it is pre-ticked only for channels in autoAgreeChannels.
        AppGlobals.prefs().run {
            // 之前登录过的用户直接勾选，否则按渠道决定是否默认勾选
            if (getInt("last_login", 0) > 0) {
                agreeCheckBox.isChecked = true
            } else {
                agreeCheckBox.isChecked =
                    ChannelConfig.autoAgreeChannels.contains(
                        ChannelHelper.getChannel(
                            AppGlobals.appContext()
                        )
                    )
            }
        }

        userAgreementText.movementMethod = LinkMovementMethod.getInstance()
        loadingDialog = CommonLoadingDialog.create(this)
        verifyCodeInput.addTextChangedListener(phoneTextWatcher)

        phoneNumInput.addTextChangedListener(PhoneNumWatcher(this))

        // Opened with isPhone: one-key login starts at once without the error toast, because
        // showError is false.
        if (phoneLogin) {
            startFenroniaLogin(false)
        }
        viewModel.showPhoneLogin.observe(this, ActivityObserver(0, this))
        AppGlobals.userManager().loginEvent.observe(this, ActivityObserver(1, this))

        viewModel.loginResult.observe(this, LoginResultObserver(
            this))

        // Runs after the observers are attached. checkBannedReason clears loginReason, so the
        // appeal dialog opens once per delivered "reason".
        checkBannedReason()
        // Kept for use after login. onNewIntent overwrites these only when the new intent carries
        // them.
        afterLoginPath = intent?.extras?.getString("afterLoginPath")
        afterLoginBundle = intent?.extras?.getBundle("afterLoginBundle")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun checkBannedReason() {
        // Only the exact value "user_banned" opens the dialog, with status 1. AppealActionListener
        // reopens it with status 2.
        if (loginReason == "user_banned") {
            showAppealDialog(1)
            loginReason = ""
        }
    }

    private fun showAppealDialog(status: Int) {
        // Each call builds a new dialog and replaces the field. onDestroy cancels only the one
        // held here.
        appealDialog = AppealDialog(this, R.style.dialog_basic_style, status)
        appealDialog!!.listener = AppealActionListener(appealDialog!!, this)
        appealDialog!!.show()
        Analytics.track("oblevel_show_appeal")
    }

    /**
     * 开始闪验登录流程
     */
    private fun startFenroniaLogin(showError: Boolean) {
        /**
         * 闪验登录
         */
        Analytics.track("oblevel_login", mapOf("method" to "fenronia"))
        /**
         * 之前是否登录过，或当前渠道默认同意协议
         */
        val lastLogin = if (AppGlobals.prefs().getInt("last_login", 0) > 0) {
            true
        } else {
            ChannelConfig.autoAgreeChannels.contains(ChannelHelper.getChannel(AppGlobals.appContext()))
        }
        // The loading dialog stays up on success codes. Every failure branch in both listeners
        // hides it.
        loadingDialog.showAnimated()
        // 1000 from the open step means the page opened. Nothing is done, so loading continues
        // until the login listener reports. Any other code hides loading, and showError decides
        // the toast.
        val openLoginAuthListener: (Int, String) -> Unit = { i, _ ->
            when (i) {
                1000 -> {
                }
                else -> {
                    if (showError) {
                        CommonExt.toast(this, "一键登录失败")
                    }
                    loadingDialog.hideLoading()
                    Analytics.track("oblevel_login_failed", mapOf("fenronia" to "enter:" + i))
                }
            }
        }

        // The same listener also receives clicks on the custom "other way" view through
        // FenroniaOtherWayListener.
        val oneKeyLoginListener: (Int, String) -> Unit = { code, result ->
            when (code) {
                // getString throws when "token" is absent, and so does malformed JSON. The catch
                // below then hides loading without a toast or tracking.
                1000 -> {
                    try {
                        JSONObject(result).run {
                            val token = getString("token")
                            if (!token.isNullOrBlank()) {
                                loginType = 3
                                val user = AppGlobals.userManager().loggedInUser.value
                                // A visitor's token is passed only when userType is 1; everyone
                                // else sends null. The same rule applies to the phone and WeChat
                                // logins.
                                viewModel.loginByFenronia(
                                    token,
                                    if (user?.userType == 1) {
                                        user?.token
                                    } else {
                                        null
                                    }
                                )
                            } else {
                                Analytics.track("oblevel_login_failed", mapOf("fenronia" to "no token"))
                                CommonExt.toast(this@LoginActivity, "一键登录失败")
                                loadingDialog.hideLoading()
                            }
                        }
                    } catch (e: Exception) {
                        loadingDialog.hideLoading()
                    }
                }
                // 1011 hides loading and is tracked, but shows no toast, unlike the other failure
                // codes.
                1011 -> {
                    Analytics.track("oblevel_login_failed", mapOf("fenronia" to "fenronia:" + code))
                    loadingDialog.hideLoading()
                }
                else -> {
                    Analytics.track("oblevel_login_failed", mapOf("fenronia" to "fenronia:" + code))
                    CommonExt.toast(this, "一键登录失败")
                    loadingDialog.hideLoading()
                }
            }
        }
        Log.e("Fenronia", "openLoginAuth")
        // 确保一键登录 SDK 的单例已创建
        f.j.a.a.a()
        val context = FenroniaManager.applicationContext
        val otherWayView = TextView(context)
        otherWayView.text = "其他方式登录>"
        otherWayView.setTextColor(Color.parseColor("#666666"))
        otherWayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // 380 dp converted to pixels with rounding. For example, density 3.0 gives 380 × 3 + 0.5 =
        // 1140.5, which becomes 1140 px.
        params.setMargins(
            0,
            (380f * FenroniaManager.applicationContext.resources.displayMetrics.density + 0.5f).toInt(),
            0,
            0
        )
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        otherWayView.layoutParams = params
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Screen width in dp, truncated. For example, 1080 px at density 3.0 gives 360 dp.
        val widthDp = (metrics.widthPixels / metrics.density).toInt()

        val configBuilder = c.a()
        configBuilder.b = Color.parseColor("#ffffff")
        configBuilder.c = "登录/注册"
        configBuilder.d = -16250872
        configBuilder.e = 18
        configBuilder.a = ResourcesCompat.getDrawable(
            context.resources, com.oblevel.lib.fenronia.R.drawable.fenronia_login_bg, null
        )
        configBuilder.j = false
        configBuilder.g = ResourcesCompat.getDrawable(
            context.resources, com.oblevel.lib.fenronia.R.drawable.oblevel_left_arrow, null
        )
        configBuilder.i = 25
        configBuilder.f = 25
        configBuilder.h = 12
        configBuilder.o = ResourcesCompat.getDrawable(context.resources, 2131558422, null)
        configBuilder.l = 70
        configBuilder.m = 92
        configBuilder.k = 90
        configBuilder.n = false
        configBuilder.p = 0
        configBuilder.v = "本机号码一键登录"
        configBuilder.x = -1
        configBuilder.u = 20
        configBuilder.y = ResourcesCompat.getDrawable(
            context.resources, com.oblevel.lib.fenronia.R.drawable.button_onekey_ripple, null
        )
        configBuilder.w = 245
        configBuilder.A = 49
        // Screen width in dp minus 84. On a 360 dp screen this is 276.
        configBuilder.z = widthDp - 84
        // Name and link are set or emptied as a pair, so one is never kept without the other. The
        // same holds for the second pair below.
        if (`m$h`.b1("用户协议") && `m$h`.b1("https://docs.example/agreement/user.html")) {
            configBuilder.I = "用户协议"
            configBuilder.J = "https://docs.example/agreement/user.html"
        } else {
            configBuilder.J = ""
            configBuilder.I = ""
        }
        if (`m$h`.b1("隐私政策") && `m$h`.b1("https://docs.example/agreement/privacy.html")) {
            configBuilder.K = "隐私政策"
            configBuilder.L = "https://docs.example/agreement/privacy.html"
        } else {
            configBuilder.L = ""
            configBuilder.K = ""
        }
        val privacyTextColor = Color.parseColor("#9A9A9A")
        val privacyLinkColor = Color.parseColor("#EA4627")
        configBuilder.M = privacyTextColor
        configBuilder.N = privacyLinkColor
        configBuilder.G = 32
        configBuilder.B = ResourcesCompat.getDrawable(
            context.resources, com.oblevel.lib.fenronia.R.drawable.ic_bt_normal, null
        )
        configBuilder.C = ResourcesCompat.getDrawable(
            context.resources, com.oblevel.lib.fenronia.R.drawable.ic_bt_selected, null
        )
        configBuilder.E = false
        configBuilder.S = 0
        configBuilder.T = 4
        configBuilder.O = 0
        configBuilder.Q = 0
        configBuilder.P = 10
        configBuilder.R = 0
        // Uses the same rule that pre-ticks agreeCheckBox in onCreate: an earlier login, or an
        // auto-agree channel.
        configBuilder.D = lastLogin
        configBuilder.H = 12
        configBuilder.F = 310
        configBuilder.s = 11
        configBuilder.r = -7829368
        configBuilder.q = 20
        configBuilder.t = true
        val otherWayClickListener = FenroniaOtherWayListener(oneKeyLoginListener)
        // The list is created only when still null, so entries already present are kept and this
        // view is appended.
        if (configBuilder.U == null) {
            configBuilder.U = ArrayList()
        }
        val otherWayCustomView = f.j.a.j.h()
        otherWayCustomView.a = true
        otherWayCustomView.b = false
        otherWayCustomView.c = otherWayView
        otherWayCustomView.d = otherWayClickListener
        configBuilder.U.add(otherWayCustomView)
        val uiConfig = configBuilder.a()

        val themeManager = g.a()
        themeManager.h_3 = uiConfig
        themeManager.j = null
        themeManager.i_3 = null
        f.j.a.a.a()
        val openListener = FenroniaOpenListener(openLoginAuthListener)
        val loginListener = FenroniaLoginListener(oneKeyLoginListener)
        val authManager = g.a()
        authManager.k = true
        authManager.e = openListener
        authManager.d_3 = loginListener
        // The request below is only attempted when this check passes. Otherwise the method ends
        // with loading still shown and no listener call from this code.
        if (f.j.a.i.b.e(authManager.b_3)) {
            val loginAuth = o_2.a()
            if (loginAuth.a_4 != null) {
                // Both start times are captured before the try, so the success, rate-limited and
                // exception reports all carry the same start.
                val uptimeMillis = SystemClock.uptimeMillis()
                val currentTimeMillis = System.currentTimeMillis()
                try {
                    // The interval is in seconds, default 2, and is multiplied by 1000 below.
                    val interval = l_2.f(loginAuth.a_4, "authPageFlag", 2L)
                    val now = System.currentTimeMillis()
                    val elapsed = now - `m$h`.h_3
                    // 距上次拉起授权页的时间不足间隔时视为请求频繁
                    val allowed: Boolean
                    // With an interval of 2, a second attempt 1500 ms after the last one is
                    // rejected. A negative elapsed time, from a clock set back, counts as allowed
                    // and resets the stored time.
                    if (elapsed < interval * 1000L && elapsed >= 0L) {
                        allowed = false
                    } else {
                        `m$h`.h_3 = now
                        allowed = true
                    }
                    // The stored time is updated even if the second condition then fails. That
                    // attempt is still reported as 1031.
                    if (allowed && f.j.a.d.o.get()) {
                        f.j.a.d.h = SystemClock.uptimeMillis()
                        f.j.a.d.g = System.currentTimeMillis()
                        g.a().c(3, null, uptimeMillis, currentTimeMillis)
                        f.j.a.d.n = false
                    } else {
                        // Reports 1031 with the rate-limit message for both a too-early attempt
                        // and a failed second condition.
                        loginAuth.b(
                            1031,
                            f.j.a.i.b.l(loginAuth.a_4),
                            `m$h`.s(1031, "拉起授权页请求频繁", "拉起授权页请求频繁"),
                            3,
                            "1031",
                            "拉起授权页请求频繁",
                            SystemClock.uptimeMillis(),
                            uptimeMillis,
                            currentTimeMillis
                        )
                    }
                } catch (e: Exception) {
                    // Any exception in this block is reported as 1014, with the exception's simple
                    // class name as its message.
                    e.printStackTrace()
                    val operator = f.j.a.i.b.l(loginAuth.a_4)
                    val simpleName = e.javaClass.simpleName
                    loginAuth.b(
                        1014,
                        operator,
                        f.f.a.a.a.s(e, f.f.a.a.a.a0("openLoginAuthMethod--Exception_e="), 1014, simpleName),
                        3,
                        "1014",
                        e.javaClass.simpleName,
                        SystemClock.uptimeMillis(),
                        uptimeMillis,
                        currentTimeMillis
                    )
                }
            } else {
                // When loginAuth.a_4 is null, the attempt is reported as 1014 with the "未初始化"
                // message and zero timestamps.
                g.a().b(
                    1014,
                    "Unknown_Operator",
                    3,
                    "1",
                    "0",
                    `m$h`.s(1014, "未初始化", "未初始化"),
                    f.f.a.a.a.P(StringBuilder(), ""),
                    0L,
                    0L,
                    "1014",
                    "未初始化",
                    true,
                    true
                )
            }
        }
    }

    /**
     * 开始微信登录流程
     */
    private fun startWechatLogin() {

        /**
         * 微信登录
         */
        Analytics.track("oblevel_login", mapOf("method" to "wechat"))
        // The agreement is checked before the WeChat install check. An unticked box only shakes
        // the agreement row.
        if (agreeCheckBox.isChecked) {
            // 如果没安装微信
            if (null == WechatApiHolder.api || !WechatApiHolder.api!!.isWXAppInstalled) {
                ToastUtils.show(this, "您的设备未安装微信客户端")
                Analytics.track("oblevel_login_failed", mapOf("wechat" to "wechat not install"))
                return
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // OpenSDK returns state unchanged in its auth response.
            req.state = "login"
            WechatApiHolder.api?.sendReq(req)
        } else {
            Analytics.track("oblevel_login_failed", mapOf("wechat" to "agree not check"))
            shakeView(agreeView)
        }
    }

    /**
     * 开始手机登录流程
     */
    private fun startPhoneLogin() {
        /**
         * 手机登录
         */
        Analytics.track("oblevel_login", mapOf("method" to "phone"))
        // Accepts exactly 11 characters starting with "1". For example, 10 characters, or 11
        // characters starting with "2", are rejected with oblevel_phone_msg.
        val phone = phoneNumInput.text
        if (phone.isNullOrBlank() || phoneNumInput.text.toString().length != 11 || !phoneNumInput.text.toString()
                .startsWith("1")
        ) {
            Analytics.track("oblevel_login_failed", mapOf("phone" to "phone incorrect"))
            CommonExt.toastRes(this, R.string.oblevel_phone_msg)
            return
        }
        val codeNum = verifyCodeInput.text
        // The code must be exactly 6 characters; content is not checked here.
        if (codeNum.isNullOrBlank() || verifyCodeInput.text.length != 6) {
            Analytics.track("oblevel_login_failed", mapOf("phone" to "code incorrect"))
            CommonExt.toastRes(this, R.string.tips_input_verify_code)
            return
        }
        // The agreement is checked last, so format errors are reported even when the box is
        // unticked.
        if (agreeCheckBox.isChecked) {
            val userEntity = AppGlobals.userManager().loggedInUser.value
            loginType = 2
            viewModel.loginByPhone(
                phoneNumInput.text.toString(),
                verifyCodeInput.text.toString(),
                if (userEntity?.userType == 1) {
                    userEntity?.token
                } else {
                    null
                }
            )
        } else {
            Analytics.track("oblevel_login_failed", mapOf("phone" to "agree not check"))
            shakeView(agreeView)
        }
    }

    /**
     * Holds the dialog it was created for, so action 1 cancels that dialog after opening the
     * status-2 one.
     */
    private class AppealActionListener internal constructor(private val dialog: AppealDialog, private val activity: LoginActivity) :
        AppealCallback {
        override fun onAction(actionType: Int, appealEntity: AppealInfo?) {
            // Any other action submits contact, category and content. It does nothing when
            // appealEntity is null.
            if (actionType == 1) {
                activity.showAppealDialog(2)
                dialog.cancel()
            } else if (appealEntity != null) {
                // 提交申诉
                val viewModel = activity.viewModel
                b.i0(
                    viewModel.viewModelScope,
                    s0.b_3,
                    null,
                    SubmitAppealTask(viewModel, appealEntity.contact, appealEntity.category, appealEntity.content, null),
                    2,
                    null
                )
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                // Visitors just close the page. Others go through SkipLoginTask instead of
                // finishing directly.
                if (AppGlobals.userManager().loggedInUser.value?.userType == 1) {
                    finish()
                } else {
                    b.i0(viewModel.viewModelScope, s0.b_3, null, SkipLoginTask(viewModel, null), 2, null)
                }
            }
            R.id.phone_num_clean -> {
                phoneNumInput.text.clear()
            }
            R.id.fenronia_login -> {
                // 一键登录
                startFenroniaLogin(true)
            }
            R.id.other_login -> {
                // 其他方式登录
                val phoneLogin = viewModel.showPhoneLogin.value
                // The first press switches to the phone view. Once the phone view is showing, the
                // same button starts WeChat login.
                if (phoneLogin == true) {
                    startWechatLogin()
                } else {
                    viewModel.showPhoneLogin.postValue(true)
                }
            }
            R.id.wx_login -> {
                // 微信登录
                startWechatLogin()
            }
            R.id.phone_login -> {
                // 手机登录
                startPhoneLogin()
            }
            R.id.count_down_btn -> {
                // 获取验证码
                val phoneNum = phoneNumInput.text
                if (phoneNum.isNullOrBlank() || phoneNumInput.text.toString().length != 11 || !phoneNumInput.text.toString()
                        .startsWith("1")
                ) {
                    val message = getString(R.string.oblevel_phone_msg)
                    CommonExt.toast(this, message)
                    return
                }
                // Only acts while the button shows get_verify_code, so presses during the
                // countdown are ignored.
                if (getString(R.string.get_verify_code) == countDownButton.text) {
                    val phone = phoneNumInput.text.toString()
                    // Once get_verify_code_count is 1 or more, a captcha must be passed before the
                    // code is requested. At 0 it is requested directly.
                    if (AppGlobals.prefs().getInt("get_verify_code_count", 0) >= 1) {
                        // 获取次数大于或等于1次，弹出验证弹框
                        captchaDialog = CaptchaUtil.startCaptcha(
                            this,
                            LimitUtils.captchaType_2,
                            VerifyCodeCaptchaCallback(this, phone)
                        )
                    } else {
                        viewModel.requestVerifyCode(phone, true)
                    }
                }
            }
            else -> {
                // Other views hide the keyboard for the focused view, but only if it is attached
                // to a window (non-null token).
                val view = currentFocus
                view?.let {
                    val token = it.windowToken
                    if (token != null) {
                        val manager = this@LoginActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // loadingDialog is assigned in onCreate, and the other two may still be null.
        loadingDialog.cancel()
        appealDialog?.cancel()
        captchaDialog?.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first because injection reads target.intent. Otherwise the old
        // extras would be injected again.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        checkBannedReason()
        // Every new intent without a non-blank "code" is tracked as a WeChat "no code" failure,
        // including intents that only carry a reason.
        val stringExtra = intent?.getStringExtra("code")
        if (!stringExtra.isNullOrBlank()) {
            loginType = 1
            val user = AppGlobals.userManager().loggedInUser.value
            viewModel.loginByWechat(
                stringExtra,
                if (user?.userType == 1) {
                    user?.token
                } else {
                    null
                }
            )
        } else {
            Analytics.track("oblevel_login_failed", mapOf("wechat" to "no code"))
        }

        // Only overwritten when present, so a later intent without them keeps the earlier
        // destination.
        val path = intent?.extras?.getString("afterLoginPath")
        val bundle = intent?.extras?.getBundle("afterLoginBundle")
        if (path != null) {
            afterLoginPath = path
        }
        if (bundle != null) {
            afterLoginBundle = bundle
        }
    }

    private fun shakeView(view: View) {
        // 左右左右，晃动三次
        val translateAnimation = TranslateAnimation(0f, -20f, 0f, 0f)
        // 80 ms per pass, with repeatCount 5 in REVERSE mode, gives 6 passes: three left-and-back
        // shakes over 480 ms.
        translateAnimation.duration = 80
        translateAnimation.repeatCount = 5
        translateAnimation.fillAfter = true
        translateAnimation.fillBefore = true
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            // The hint icon is shown after the first shake and is never hidden again by this
            // class.
            override fun onAnimationEnd(animation: Animation) {
                agreeHintIcon.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        view.startAnimation(translateAnimation)
    }

    override fun onBackPressed() {

        if (AppGlobals.userManager().loggedInUser.value?.userType != 1) {
            // Only non-visitors get the double-press exit, with a 2000 ms window. The press time
            // is stored in the view model, so it survives recreation.
            if (System.currentTimeMillis() - viewModel.lastBackPressedTime > 2000) {
                CommonExt.toast(this, "再按一次退出有料看看")
                viewModel.lastBackPressedTime = System.currentTimeMillis()
            } else {
                Analytics.track("exit_app")
                // exitApp is set before navigating, and the route also carries exitApp=true.
                AppGlobals.userManager().exitApp.set(true)
                super.onBackPressed()
                ARouter.getInstance().build("/app/main")
                    .withBoolean("exitApp", true)
                    .navigation()
            }
        } else {
            finish()
        }
    }
}

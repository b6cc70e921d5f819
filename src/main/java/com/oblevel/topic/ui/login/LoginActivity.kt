/*
 * Runs the login screen, which offers three ways to sign in: one-key login through the Fenronia
 * SDK, WeChat authorization, and phone number plus verification code. All three require the
 * agreement checkbox. onCreate injects the routed extras, binds the views and presets that
 * checkbox from the stored last_login value and the channel list. It then attaches observers to
 * AuthViewModel and to the app view model, which receive login outcomes; the start methods here
 * only launch the calls. Each start method sets loginType, then calls the matching viewModel
 * login, passing the current user's token only when userType is 1. A WeChat code arrives later as
 * a "code" extra in onNewIntent, and back presses either finish, skip login, or need a second
 * press within two seconds to exit.
 */
package com.oblevel.topic.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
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
import android.content.Context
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
import fenronia.auth.OneKeyLoginForwarder as FenroniaLoginListener
import app.bootstrap.AppContext
import fenronia.auth.OpenLoginAuthForwarder as FenroniaOpenListener
import fenronia.auth.OtherLoginClickListener as FenroniaOtherWayListener
import app.appeal.AppealCallback
import app.appeal.AppealBean as AppealInfo
import app.account.session.LoginUiStateObserver as LoginResultObserver
import app.account.session.AuthViewModel
import app.account.session.LoginTextWatcher as PhoneNumWatcher
import app.account.session.SkipLoginTask
import app.account.session.AppealSubmitTask as SubmitAppealTask
import app.account.session.VerifyCodeCaptchaCallback
import app.util.AnalyticsReporter
import app.base.main.util.ChannelConfig
import app.init.ChannelResolver as ChannelHelper
import app.util.PrivacyLinkSpan as PrivacyPolicySpan
import app.init.ToastUtils
import app.util.AgreementLinkSpan as UserAgreementSpan
import app.util.WeChatShare as WechatApiHolder
import app.util.setOnThrottledClickListener
import app.util.showToastRes
import app.util.toast
import com.chuanglan.fenronia_sdk.OneKeyLoginManager
import com.chuanglan.fenronia_sdk.tool.FenroniaUIConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import org.json.JSONObject
import com.oblevel.topic.ui.login.LoginUiObserver as ActivityObserver

@Route(path = "/app/login")
class LoginActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created lazily and scoped to this activity, so the same AuthViewModel, including
     * lastBackPressedTime and showPhoneLogin, outlives configuration changes.
     */
    val viewModel: AuthViewModel by lazy {
        ViewModelProvider(this).get(AuthViewModel::class.java)
    }

    lateinit var loadingDialog: CommonLoadingDialog
    /**
     * Holds the most recently built appeal dialog so onDestroy can cancel it; each
     * showAppealDialog call replaces it.
     */
    var appealDialog: AppealDialog? = null
    /**
     * Set only when the countdown button starts a captcha, and kept so onDestroy can cancel it.
     */
    private var captchaDialog: CaptchaBaseDialog? = null
    /**
     * Filled from the "isPhone" extra. When true, onCreate opens one-key login at once, without
     * error toasts, and seeds showPhoneLogin with it.
     */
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
     * Records the method of the latest attempt: 1 WeChat, 2 phone, 3 one-key. It stays -1000 until
     * an attempt is made.
     */
    var loginType: Int = -1000
    /**
     * Comes from the launching intent's extras; onNewIntent overwrites it, and afterLoginBundle
     * likewise, only when the new intent carries a value.
     */
    var afterLoginPath: String? = null
    var afterLoginBundle: Bundle? = null
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var backView: TextView
    private lateinit var lastLoginHint: TextView
    private lateinit var lastLoginFenroniaHint: TextView
    lateinit var wxLoginGroup: Group
    lateinit var phoneLoginGroup: Group
    lateinit var otherLoginIcon: ImageView
    lateinit var otherLoginText: TextView
    private lateinit var otherLoginLayout: LinearLayout
    private lateinit var wxLoginButton: Button
    private lateinit var agreeCheckBox: CheckBox
    private lateinit var agreeView: LinearLayout

    // 勾选必须提示图标
    private lateinit var agreeHintIcon: ImageView
    lateinit var phoneLoginButton: Button
    lateinit var countDownButton: CountDownButton
    lateinit var phoneNumInput: EditText
    private lateinit var phoneCleanView: ImageView
    lateinit var verifyCodeInput: EditText
    lateinit var fenroniaLoginLayout: LinearLayout
    private lateinit var userAgreementText: TextView

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Attached only to verifyCodeInput, so it reacts to code edits, not phone edits. Once the code
     * has 6 characters and the phone has 11, it enables the button and, if the box is ticked,
     * starts phone login with no tap. For example, typing the sixth code digit after an 11-digit
     * phone logs in at once.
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
        // Injection must come before anything reads phoneLogin, loginReason or loginSource,
        // including the entry analytics event just below.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_login)
        /**
         * 登录入口
         */
        val enterUser = AppContext.appViewModel.loggedInUser.value
        // Picks the visitor event name when the current user has userType 1, and the enter name
        // otherwise; loginSource is sent as the source.
        AnalyticsReporter.trackEvent(
            if (enterUser?.userType == 1) {
                "oblevel_visitor_login"
            } else {
                "oblevel_enter_login"
            },
            mapOf("source" to loginSource)
        )

        // Seeds the flag before observing it further down, so ActivityObserver(0) starts from the
        // routed value.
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

        // Every click goes to onClick; only the back view uses a plain listener, the rest go
        // through setOnThrottledClickListener.
        backView.setOnClickListener(this)
        phoneCleanView.setOnThrottledClickListener(this)
        otherLoginLayout.setOnThrottledClickListener(this)
        wxLoginButton.setOnThrottledClickListener(this)
        phoneLoginButton.setOnThrottledClickListener(this)
        countDownButton.setOnThrottledClickListener(this)
        fenroniaLoginLayout.setOnThrottledClickListener(this)

        agreeHintIcon.visibility = View.GONE

        toolbarTitle.text = getString(R.string.login_title)

        // login_agree must contain both bracketed titles. Each span covers 6 characters: two
        // brackets plus a four-character title. A missing title would make indexOf return -1 and
        // give setSpan an invalid range.
        val agreementText = getString(R.string.login_agree)
        val spannableString = SpannableStringBuilder(agreementText)
        val indexUserAgreement = agreementText.indexOf("《用户协议》")
        val indexPrivacyPolicy = agreementText.indexOf("《隐私政策》")
        spannableString.setSpan(
            UserAgreementSpan(
                this
            ), indexUserAgreement, indexUserAgreement + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            PrivacyPolicySpan(
                this
            ), indexPrivacyPolicy, indexPrivacyPolicy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        userAgreementText.text = spannableString

        // Same rule startFenroniaLogin uses for the SDK privacy state. The box is ticked when
        // last_login is above 0; otherwise it is ticked only for channels listed in
        // ChannelConfig.autoAgreeChannels.
        AppContext.sharedPreferences.run {
            // 之前登录过的用户直接勾选，否则按渠道决定是否默认勾选
            if (getInt("last_login", 0) > 0) {
                agreeCheckBox.isChecked = true
            } else {
                agreeCheckBox.isChecked =
                    ChannelConfig.autoAgreeChannels.contains(
                        ChannelHelper.getChannel(
                            AppContext.appContext
                        )
                    )
            }
        }

        // Without LinkMovementMethod the two clickable spans would not respond to taps.
        userAgreementText.movementMethod = LinkMovementMethod.getInstance()
        // Must exist before startFenroniaLogin below, which shows it right away, and before
        // onDestroy, which cancels it unconditionally.
        loadingDialog = CommonLoadingDialog.create(this)
        verifyCodeInput.addTextChangedListener(phoneTextWatcher)

        phoneNumInput.addTextChangedListener(PhoneNumWatcher(this))

        // The automatic open passes showError false, so a failed open only hides the loading
        // dialog and logs, with no toast.
        if (phoneLogin) {
            startFenroniaLogin(false)
        }
        // One observer class is registered twice: with 0 for showPhoneLogin and with 1 for the
        // app-wide phoneVerified.
        viewModel.showPhoneLogin.observe(this, ActivityObserver(0, this))
        AppContext.appViewModel.phoneVerified.observe(this, ActivityObserver(1, this))

        viewModel.loginResult.observe(this, LoginResultObserver<AuthViewModel>(
            this))

        checkBannedReason()
        // Read straight from the intent here; onNewIntent reads them again but keeps these values
        // when the new intent lacks them.
        afterLoginPath = intent?.extras?.getString("afterLoginPath")
        afterLoginBundle = intent?.extras?.getBundle("afterLoginBundle")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Shows the appeal dialog in status 1 for reason user_banned, then clears loginReason so the
     * same delivery does not show it twice. onNewIntent re-injects before calling this, so a new
     * banned intent shows it again.
     */
    private fun checkBannedReason() {
        if (loginReason == "user_banned") {
            showAppealDialog(1)
            loginReason = ""
        }
    }

    /**
     * Builds a fresh dialog with the given status and replaces appealDialog. The attached
     * AppealActionListener holds this exact dialog so it can cancel it later.
     */
    private fun showAppealDialog(status: Int) {
        appealDialog = AppealDialog(this, R.style.dialog_basic_style, status)
        appealDialog!!.listener = AppealActionListener(appealDialog!!, this)
        appealDialog!!.show()
        AnalyticsReporter.trackEvent("oblevel_show_appeal")
    }

    /**
     * 开始闪验登录流程
     */
    private fun startFenroniaLogin(showError: Boolean) {
        /**
         * 闪验登录
         */
        AnalyticsReporter.trackEvent("oblevel_login", mapOf("method" to "fenronia"))
        /**
         * 之前是否登录过，或当前渠道默认同意协议
         */
        val lastLogin = if (AppContext.sharedPreferences.getInt("last_login", 0) > 0) {
            true
        } else {
            ChannelConfig.autoAgreeChannels.contains(ChannelHelper.getChannel(AppContext.appContext))
        }
        // The dialog stays up until a failure branch below hides it; the branch that sends a token
        // to loginByFenronia leaves it showing.
        loadingDialog.showAnimated()
        // Open result from the SDK. Code 1000 does nothing. Any other code hides loading, logs
        // enter:<code>, and toasts only when showError is true, that is, after a tap rather than
        // the automatic open from onCreate.
        val openLoginAuthListener: (Int, String) -> Unit = { i, _ ->
            when (i) {
                1000 -> {
                }
                else -> {
                    if (showError) {
                        this.toast("一键登录失败")
                    }
                    loadingDialog.hideLoading()
                    AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("fenronia" to "enter:" + i))
                }
            }
        }

        // The same listener also receives clicks on the custom "other way" view through
        // FenroniaOtherWayListener.
        val oneKeyLoginListener: (Int, String) -> Unit = { code, result ->
            when (code) {
                // A 1000 result is JSON whose token goes to loginByFenronia with loginType 3. A
                // blank token toasts and hides loading. A parse failure, such as a missing token
                // key making getString throw, hides loading without a toast.
                1000 -> {
                    try {
                        JSONObject(result).run {
                            val token = getString("token")
                            if (!token.isNullOrBlank()) {
                                loginType = 3
                                val user = AppContext.appViewModel.loggedInUser.value
                                // Forwards the current user's token only for userType 1, the same
                                // rule as phone and WeChat login.
                                viewModel.loginByFenronia(
                                    token,
                                    if (user?.userType == 1) {
                                        user?.token
                                    } else {
                                        null
                                    }
                                )
                            } else {
                                AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("fenronia" to "no token"))
                                this@LoginActivity.toast("一键登录失败")
                                loadingDialog.hideLoading()
                            }
                        }
                    } catch (e: Exception) {
                        loadingDialog.hideLoading()
                    }
                }
                // Code 1011 is logged and hides loading with no toast; every other code also shows
                // the failure toast.
                1011 -> {
                    AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("fenronia" to "fenronia:" + code))
                    loadingDialog.hideLoading()
                }
                else -> {
                    AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("fenronia" to "fenronia:" + code))
                    this.toast("一键登录失败")
                    loadingDialog.hideLoading()
                }
            }
        }
        Log.e("Fenronia", "openLoginAuth")
        // 确保一键登录 SDK 的单例已创建
        OneKeyLoginManager.getInstance()
        val context = AppContext.appContext
        val otherWayView = TextView(context)
        otherWayView.text = "其他方式登录>"
        otherWayView.setTextColor(Color.parseColor("#666666"))
        otherWayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The top margin is 380 dp converted to pixels with rounding. At density 3, 380*3+0.5 =
        // 1140.5, which truncates to 1140 px, placing the horizontally centered text below the
        // SDK's login button.
        params.setMargins(
            0,
            (380f * AppContext.appContext.resources.displayMetrics.density + 0.5f).toInt(),
            0,
            0
        )
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        otherWayView.layoutParams = params
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Screen width in dp sizes the login button with 84 left over. A 1080 px screen at density
        // 2.75 gives 392 dp and a button width of 308.
        val widthDp = (metrics.widthPixels / metrics.density).toInt()

        val configBuilder = FenroniaUIConfig.Builder()
        configBuilder.setNavColor(Color.parseColor("#ffffff"))
        configBuilder.setNavText("登录/注册")
        configBuilder.setNavTextColor(-16250872)
        configBuilder.setNavTextSize(18)
        configBuilder.setAuthBGImgPath(ResourcesCompat.getDrawable(
            context.resources, R.drawable.fenronia_login_bg, null
        ))
        configBuilder.setNavReturnImgHidden(false)
        configBuilder.setNavReturnImgPath(ResourcesCompat.getDrawable(
            context.resources, R.drawable.oblevel_left_arrow, null
        ))
        configBuilder.setNavReturnBtnWidth(25)
        configBuilder.setNavReturnBtnHeight(25)
        configBuilder.setNavReturnBtnOffsetX(12)
        configBuilder.setLogoImgPath(ResourcesCompat.getDrawable(context.resources, R.mipmap.ic_fenronia_logo, null))
        configBuilder.setLogoWidth(70)
        configBuilder.setLogoHeight(92)
        configBuilder.setLogoOffsetY(90)
        configBuilder.setLogoHidden(false)
        configBuilder.setNumFieldOffsetY(0)
        configBuilder.setLogBtnText("本机号码一键登录")
        configBuilder.setLogBtnTextColor(-1)
        configBuilder.setLogBtnTextSize(20)
        configBuilder.setLogBtnImgPath(ResourcesCompat.getDrawable(
            context.resources, R.drawable.button_onekey_ripple, null
        ))
        configBuilder.setLogBtnOffsetY(245)
        configBuilder.setLogBtnHeight(49)
        configBuilder.setLogBtnWidth(widthDp - 84)
        configBuilder.setAppPrivacyOne("用户协议", "https://docs.example/agreement/user.html")
        configBuilder.setAppPrivacyTwo("隐私政策", "https://docs.example/agreement/privacy.html")
        val privacyTextColor = Color.parseColor("#9A9A9A")
        val privacyLinkColor = Color.parseColor("#EA4627")
        configBuilder.setAppPrivacyColor(privacyTextColor, privacyLinkColor)
        configBuilder.setPrivacyOffsetX(32)
        configBuilder.setUncheckedImgPath(ResourcesCompat.getDrawable(
            context.resources, R.drawable.ic_bt_normal, null
        ))
        configBuilder.setCheckedImgPath(ResourcesCompat.getDrawable(
            context.resources, R.drawable.ic_bt_selected, null
        ))
        configBuilder.setPrivacyOffsetGravityLeft(false)
        configBuilder.setCheckBoxMargin(0, 4, 0, 0)
        configBuilder.setcheckBoxOffsetXY(10, 0)
        // Pre-ticks the SDK page's privacy checkbox under the same rule onCreate applies to
        // agreeCheckBox.
        configBuilder.setPrivacyState(lastLogin)
        configBuilder.setPrivacyTextSize(12)
        configBuilder.setPrivacyOffsetY(310)
        configBuilder.setSloganTextSize(11)
        configBuilder.setSloganTextColor(-7829368)
        configBuilder.setNumberSize(20)
        configBuilder.setNumberBold(true)
        val otherWayClickListener = FenroniaOtherWayListener(oneKeyLoginListener)
        configBuilder.addCustomView(otherWayView, true, false, otherWayClickListener)
        val uiConfig = configBuilder.build()

        // The theme is set first. openLoginAuth then reports page opening to openListener and
        // login outcomes to loginListener.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig)
        val openListener = FenroniaOpenListener(openLoginAuthListener)
        val loginListener = FenroniaLoginListener(oneKeyLoginListener)
        OneKeyLoginManager.getInstance().openLoginAuth(true, openListener, loginListener)
    }

    /**
     * 开始微信登录流程
     */
    private fun startWechatLogin() {

        /**
         * 微信登录
         */
        AnalyticsReporter.trackEvent("oblevel_login", mapOf("method" to "wechat"))
        // Nothing is sent until the agreement is ticked; otherwise agreeView shakes and the hint
        // icon appears when the animation ends.
        if (agreeCheckBox.isChecked) {
            // 如果没安装微信
            if (null == WechatApiHolder.api || !WechatApiHolder.api!!.isWXAppInstalled) {
                ToastUtils.show(this, "您的设备未安装微信客户端")
                AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("wechat" to "wechat not install"))
                return
            }
            // Requests scope snsapi_userinfo with state "login"; a "code" extra later delivered to
            // onNewIntent is what triggers loginByWechat.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login"
            WechatApiHolder.api?.sendReq(req)
        } else {
            AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("wechat" to "agree not check"))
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
        AnalyticsReporter.trackEvent("oblevel_login", mapOf("method" to "phone"))
        // Accepts exactly 11 characters starting with "1". For example, 10 characters, or 11
        // characters starting with "2", are rejected with oblevel_phone_msg.
        val phone = phoneNumInput.text
        if (phone.isNullOrBlank() || phoneNumInput.text.toString().length != 11 || !phoneNumInput.text.toString()
                .startsWith("1")
        ) {
            AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("phone" to "phone incorrect"))
            showToastRes(this, R.string.oblevel_phone_msg)
            return
        }
        val codeNum = verifyCodeInput.text
        // The code must be exactly 6 characters, the same length phoneTextWatcher waits for before
        // auto-login.
        if (codeNum.isNullOrBlank() || verifyCodeInput.text.length != 6) {
            AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("phone" to "code incorrect"))
            showToastRes(this, R.string.tips_input_verify_code)
            return
        }
        // Input is validated before the agreement check, so bad input toasts even when the box is
        // unticked. Valid input with the box ticked calls loginByPhone with loginType 2.
        if (agreeCheckBox.isChecked) {
            val userEntity = AppContext.appViewModel.loggedInUser.value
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
            AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("phone" to "agree not check"))
            shakeView(agreeView)
        }
    }

    /**
     * Action 1 opens a new dialog in status 2 and cancels this one. Any other action with non-null
     * data submits the appeal on the IO dispatcher in viewModelScope, passing empty strings for a
     * null mPhone or mQQNum. Other actions with null data do nothing.
     */
    private class AppealActionListener internal constructor(private val dialog: AppealDialog, private val activity: LoginActivity) :
        AppealCallback {
        override fun onAppealSubmitted(actionType: Int, appealEntity: AppealInfo?) {
            if (actionType == 1) {
                // Showing the new dialog first makes activity.appealDialog point to it, so
                // onDestroy cancels the status-2 dialog rather than this one.
                activity.showAppealDialog(2)
                dialog.cancel()
            } else if (appealEntity != null) {
                // 提交申诉
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    SubmitAppealTask(viewModel, appealEntity.mPhone ?: "", appealEntity.mQQNum ?: "", appealEntity.content).run()
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                // A userType-1 user just leaves the screen; anyone else runs SkipLoginTask on the
                // IO dispatcher in viewModelScope.
                if (AppContext.appViewModel.loggedInUser.value?.userType == 1) {
                    finish()
                } else {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { SkipLoginTask(viewModel).run() }
                }
            }
            R.id.phone_num_clean -> {
                phoneNumInput.text.clear()
            }
            R.id.fenronia_login -> {
                // 一键登录
                startFenroniaLogin(true)
            }
            // The same view changes role. While showPhoneLogin is not true, a tap reveals the
            // phone form by posting true; once it is true, taps start WeChat login.
            R.id.other_login -> {
                // 其他方式登录
                val phoneLogin = viewModel.showPhoneLogin.value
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
                // Same phone rule as startPhoneLogin, but a failure here only toasts, with no
                // analytics event.
                if (phoneNum.isNullOrBlank() || phoneNumInput.text.toString().length != 11 || !phoneNumInput.text.toString()
                        .startsWith("1")
                ) {
                    val message = getString(R.string.oblevel_phone_msg)
                    this.toast(message)
                    return
                }
                // Passes only while the button shows its idle get_verify_code label; with any
                // other text the tap does nothing. With a stored get_verify_code_count of 1 or
                // more, a captcha runs first and VerifyCodeCaptchaCallback receives the phone. At
                // 0 the code is requested directly.
                if (getString(R.string.get_verify_code) == countDownButton.text) {
                    val phone = phoneNumInput.text.toString()
                    if (AppContext.sharedPreferences.getInt("get_verify_code_count", 0) >= 1) {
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
                // Any other id hides the soft keyboard, provided a focused view with a window
                // token exists.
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

    /**
     * loadingDialog is set in onCreate, so it is cancelled unconditionally; the other two dialogs
     * are cancelled only if they were created.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.cancel()
        appealDialog?.cancel()
        captchaDialog?.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before injection, because the injector reads the activity's intent.
        // Otherwise isPhone, reason and source would come from the old intent.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        checkBannedReason()
        // A non-blank "code" extra is taken as a WeChat authorization code and sent with loginType
        // 1. Any other new intent logs a "no code" failure, including one carrying only a banned
        // reason.
        val stringExtra = intent?.getStringExtra("code")
        if (!stringExtra.isNullOrBlank()) {
            loginType = 1
            val user = AppContext.appViewModel.loggedInUser.value
            viewModel.loginByWechat(
                stringExtra,
                if (user?.userType == 1) {
                    user?.token
                } else {
                    null
                }
            )
        } else {
            AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("wechat" to "no code"))
        }

        // Unlike onCreate, these keep the earlier values when the new intent lacks them.
        val path = intent?.extras?.getString("afterLoginPath")
        val bundle = intent?.extras?.getBundle("afterLoginBundle")
        if (path != null) {
            afterLoginPath = path
        }
        if (bundle != null) {
            afterLoginBundle = bundle
        }
    }

    /**
     * Moves the view from 0 to -20 px and back. Each run takes 80 ms; repeatCount 5 gives 6 runs
     * that alternate direction through REVERSE, 480 ms in all. The sixth run is a reverse, so the
     * view ends back at 0. The listener then shows agreeHintIcon whichever view was shaken.
     */
    private fun shakeView(view: View) {
        // 左右左右，晃动三次
        val translateAnimation = TranslateAnimation(0f, -20f, 0f, 0f)
        translateAnimation.duration = 80
        translateAnimation.repeatCount = 5
        translateAnimation.fillAfter = true
        translateAnimation.fillBefore = true
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                agreeHintIcon.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        view.startAnimation(translateAnimation)
    }

    /**
     * A userType-1 user just finishes. Otherwise the first press toasts and stores the time in the
     * view model, so it survives rotation. A second press within 2000 ms logs exit_app, sets
     * exitApp, finishes through super and routes to /app/main with exitApp true. Presses at 10000
     * and 11500 ms (gap 1500) exit; at 10000 and 12500 (gap 2500) the second press only toasts
     * again.
     */
    override fun onBackPressed() {

        if (AppContext.appViewModel.loggedInUser.value?.userType != 1) {
            if (System.currentTimeMillis() - viewModel.lastBackPressedTime > 2000) {
                this.toast("再按一次退出有料看看")
                viewModel.lastBackPressedTime = System.currentTimeMillis()
            } else {
                AnalyticsReporter.trackEvent("exit_app")
                AppContext.appViewModel.exitApp.set(true)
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

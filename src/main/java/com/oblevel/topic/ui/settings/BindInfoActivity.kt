/*
 * Collects what is needed to bind a WeChat or Alipay account or to complete real-name
 * authentication, as chosen by the injected type, and enables saving only once the required parts
 * are done. onCreate looks up the views, hides the name and phone sections when those values
 * arrive already known, and attaches text watchers and a ViewModel observer, each of which
 * receives the activity itself. Taps start the WeChat auth request, the Alipay coroutine, a
 * verification-code request gated by a stored counter, or the real-name save. WeChat's auth code
 * comes back through onNewIntent, which hands it to a coroutine in the ViewModel's scope.
 */
package com.oblevel.topic.ui.settings

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.oblevel.sdk.captcha.CaptchaUtil
import com.oblevel.sdk.captcha.widget.CaptchaBaseDialog
import com.oblevel.sdk.news.utils.LimitUtils
import com.oblevel.topic.R
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.topic.view.CountDownButton
import app.base.BaseShareActivity as BaseActivity
import app.userinfo.AlipayBindCoroutine
import app.common.core.ui.bind.CaptchaCallback
import app.userinfo.BindInfoTextWatcher as NameTextWatcher
import app.userinfo.PhoneTextWatcher
import app.userinfo.VerifyCodeWatcher as VerifyCodeTextWatcher
import app.userinfo.BindInfoObserver as LoginObserver
import app.userinfo.WechatBindLambda as WechatLoginCoroutine
import app.userinfo.UserInfoViewModel as BindInfoViewModel
import app.userinfo.bindRealNameLambda
import app.bootstrap.AppContext
import app.common.core.util.ActivityResultHolder
import app.util.AnalyticsReporter
import app.init.ToastUtils
import app.util.WeChatShare as WechatApiHolder
import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/app/bindinfo", extras = 1)
class BindInfoActivity : BaseActivity(), View.OnClickListener {
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Forwards to updateSaveButtonState, so any holder of the activity can recompute the save
         * button after its own changes.
         */
        fun refreshState(activity: BindInfoActivity) = activity.updateSaveButtonState()

        /**
         * Reading this creates the lazy ViewModel if nothing has touched it yet.
         */
        fun getViewModelOf(activity: BindInfoActivity) = activity.viewModel
    }

    // Views
    private lateinit var hintView: TextView
    private lateinit var nameInput: EditText
    private lateinit var nameGroup: Group
    /**
     * The views below are not private, so code holding the activity can reach them directly.
     */
    lateinit var phoneInput: EditText
    private lateinit var phoneGroup: Group
    lateinit var phoneBoundText: TextView
    lateinit var verifyCodeInput: EditText
    lateinit var verifyGroup: Group
    lateinit var countDownButton: CountDownButton
    private lateinit var saveButton: TextView
    private lateinit var bindLabel: TextView
    private lateinit var bindGroup: Group
    lateinit var bindArrow: TextView

    lateinit var loadingDialog: CommonLoadingDialog
    private var captchaDialog: CaptchaBaseDialog? = null

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes; it is created on first access.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(BindInfoViewModel::class.java)
    }

    // 1 = WeChat, 2 = Alipay, 3 = real-name authentication
    @Autowired(name = "type")
    @JvmField
    var bindType: Int = 1

    /**
     * Only read when bindType is 3, to choose the wording of the hint.
     */
    @Autowired(name = "method")
    @JvmField
    var bindMethod: String = ""

    /**
     * When non-null, the name is prefilled and its section hidden, and save simply finishes the
     * screen.
     */
    @Autowired(name = "name")
    @JvmField
    var realName: String? = null

    /**
     * When non-null, the phone is prefilled and all phone and verification views are hidden.
     */
    @Autowired(name = "phone")
    @JvmField
    var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_info)
        // Any type other than 1, 2 or 3 leaves the title unset.
        when (bindType) {
            1 -> setTitleText(getString(R.string.bind_wx))
            2 -> setTitleText(getString(R.string.bind_alipay))
            3 -> setTitleText(getString(R.string.authentication))
        }
        hintView = findViewById(R.id.hint)
        bindGroup = findViewById(R.id.bind_ui)
        nameInput = findViewById(R.id.name)
        nameGroup = findViewById(R.id.name_ui)
        phoneInput = findViewById(R.id.phone_num)
        phoneGroup = findViewById(R.id.phone_ui)
        phoneBoundText = findViewById(R.id.phone_binded)
        countDownButton = findViewById(R.id.count_down_btn)
        verifyGroup = findViewById(R.id.verify_ui)
        saveButton = findViewById(R.id.save)
        verifyCodeInput = findViewById(R.id.verify_code)
        bindLabel = findViewById(R.id.bind_label)
        bindArrow = findViewById(R.id.bind_arrow)

        // Verification starts hidden and save starts disabled; updateSaveButtonState at the end of
        // onCreate decides the real enabled state.
        verifyGroup.visibility = View.GONE
        saveButton.isEnabled = false
        saveButton.setOnClickListener(this)
        bindArrow.setOnClickListener(this)
        countDownButton.setOnClickListener(this)

        val tipType = if (bindType == 1) {
            getString(R.string.text_tip_type_wechat)
        } else if (bindType == 2) {
            getString(R.string.text_tip_type_alipay)
        } else {
            // For real-name authentication the method picks the wording, and any value other than
            // the two known ones falls back to the Alipay text.
            when (bindMethod) {
                "alipay" -> getString(R.string.text_tip_type_alipay)
                "wechat" -> getString(R.string.text_tip_type_wechat)
                else -> getString(R.string.text_tip_type_alipay)
            }
        }
        val fullHint = String.format(getString(R.string.bind_hint_tv), tipType)
        val spannableString = SpannableString(fullHint).apply {
            // The span runs from the first marker to two characters past the start of the second,
            // so both markers must appear in the formatted hint; indexOf would return -1 otherwise
            // and setSpan would reject the range.
            setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color))
                    , fullHint.indexOf("本人"), fullHint.indexOf("姓名") + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        hintView.text = spannableString
        nameInput.addTextChangedListener(NameTextWatcher(this))
        phoneInput.addTextChangedListener(PhoneTextWatcher(this))
        verifyCodeInput.addTextChangedListener(VerifyCodeTextWatcher(this))

        loadingDialog = CommonLoadingDialog.create(this)

        // Verification is already hidden from above; hiding it again keeps it hidden even if that
        // earlier step changes.
        if (phoneNumber != null) {
            phoneInput.setText(phoneNumber.toString())
            phoneGroup.visibility = View.GONE
            countDownButton.visibility = View.GONE
            verifyGroup.visibility = View.GONE
        } else {
            phoneGroup.visibility = View.VISIBLE
        }
        if (realName != null) {
            nameInput.setText(realName.toString())
            nameGroup.visibility = View.GONE
        } else {
            nameGroup.visibility = View.VISIBLE
        }
        when (bindType) {
            1 -> {
                bindGroup.visibility = View.VISIBLE
                bindLabel.setText(R.string.settings_bind_wechat)
            }
            2 -> {
                bindGroup.visibility = View.VISIBLE
                bindLabel.setText(R.string.settings_bind_alipay)
            }
            3 -> {
                bindGroup.visibility = View.GONE
            }
        }

        // The observer is given the activity, so it can update these views when the ViewModel's
        // state changes.
        viewModel.uiState.observe(this, LoginObserver(this))
        updateSaveButtonState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder's listener is shared beyond this screen, so clearing it here stops later
        // results from reaching a destroyed activity.
        ActivityResultHolder.listener = null
        loadingDialog.cancel()
        captchaDialog?.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null, empty or whitespace-only code is only recorded as a failed bind and nothing else
        // happens.
        val code = intent?.getStringExtra("code")
        if (code.isNullOrBlank()) {
            AnalyticsReporter.trackEvent("oblevel_withdraw_bind_failed", mapOf("wechat" to "no code"))
        } else {
            // Without a logged-in token the code is dropped silently.
            val token = AppContext.appViewModel.loggedInUser.value?.token ?: return
            // Runs in the ViewModel's scope on the IO dispatcher, so the bind call belongs to the
            // ViewModel rather than to this activity's lifecycle.
            viewModel.viewModelScope.launch(Dispatchers.IO) { WechatLoginCoroutine(viewModel, token, code).invoke() }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bind_arrow -> {
                if (bindType == 1) {
                    AnalyticsReporter.trackEvent("oblevel_withdraw_bind", mapOf("method" to "wechat"))
                    val api = WechatApiHolder.api
                    // A missing API instance is treated the same as WeChat not being installed: a
                    // toast is shown and no request is sent.
                    if (api == null || !api.isWXAppInstalled) {
                        ToastUtils.show(this, "您的设备未安装微信客户端")
                        return
                    }
                    val req = SendAuth.Req().apply {
                        scope = "snsapi_userinfo"
                        state = "bind_info"
                    }
                    api.sendReq(req)
                } else if (bindType == 2) {
                    AnalyticsReporter.trackEvent("oblevel_withdraw_bind", mapOf("method" to "alipay"))
                    // Runs in the activity's lifecycle scope, so it is cancelled when the activity
                    // is destroyed.
                    lifecycleScope.launch { AlipayBindCoroutine(this@BindInfoActivity).run() }
                }
            }
            R.id.count_down_btn -> {
                // The number must be exactly 11 characters and start with "1"; for example
                // "13800000000" passes, while "2380000000" or a 10-digit number shows the error
                // toast.
                if (!(phoneInput.text.isNullOrBlank() || phoneInput.text.length != 11 || !phoneInput.text.startsWith("1"))) {
                    val phone = getString(R.string.text_phone_check)
                    // Only request a code while the button is not counting down
                    if (phone == countDownButton.text) {
                        val number = phoneInput.text.toString()
                        // With a stored count of 0 the code is requested directly; at 1 or more
                        // the captcha is shown first and its callback receives the number.
                        val getVerifyCodeCount = AppContext.sharedPreferences.getInt("get_verify_code_count", 0)
                        if (getVerifyCodeCount >= 1) {
                            captchaDialog = CaptchaUtil.startCaptcha(this, LimitUtils.captchaType, CaptchaCallback(this, number))
                        } else {
                            viewModel.sendVerifyCode(number, true)
                        }
                    }
                } else {
                    CommonUtils.showToast(this, getString(R.string.oblevel_phone_msg))
                }
            }
            R.id.save -> {
                // A null realName means the name was typed here, so it is submitted; otherwise the
                // name was already known and there is nothing to save.
                if (realName == null) {
                    AnalyticsReporter.trackEvent("oblevel_withdraw_bind_save")
                    val token = AppContext.appViewModel.loggedInUser.value?.token ?: return
                    // The id may be null and is passed through as is, while a missing token ends
                    // the tap with no call.
                    val userId = AppContext.appViewModel.loggedInUser.value?.id
                    val name = nameInput.text.toString()
                    // Launched in the ViewModel's scope on IO, with the literal "realname" as the
                    // bind kind.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { bindRealNameLambda(viewModel, token,
                            userId, "realname", name) }
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * All three checks must pass: the phone is hidden or confirmed as bound, the bind row is
     * hidden or its arrow shows the unbind text, and the name is not blank. With type 3 and a
     * known phone, the first two hold, so only the name decides.
     */
    fun updateSaveButtonState() {
        val phoneStatus = phoneGroup.visibility == View.GONE || phoneBoundText.visibility == View.VISIBLE
        val bindStatus = bindGroup.visibility == View.GONE || bindArrow.text == getString(R.string.text_unbind)
        val nameStatus = nameInput.text.isNotBlank()
        if (phoneStatus && bindStatus && nameStatus) {
            saveButton.setTextColor(ContextCompat.getColor(this, R.color.main_color_white))
            saveButton.setBackgroundResource(R.drawable.shape_main_btn)
            saveButton.isEnabled = true
        } else {
            saveButton.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
            saveButton.setBackgroundResource(R.drawable.shape_gray_btn)
            saveButton.isEnabled = false
        }
    }
}

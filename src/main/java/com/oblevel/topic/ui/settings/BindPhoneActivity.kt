/*
 * Binds a phone number to the logged-in account in two steps. The user first requests an SMS code
 * and then submits the number with that code. A text watcher enables the count-down button only
 * for plausible numbers. Code requests go directly to sendVerifyCode, or through a captcha dialog
 * once a stored request count reaches 1. Submitting runs bindPhoneSubmit on the IO dispatcher.
 * BindPhoneObserver handles the view model's state, and the bindResult observer shows the outcome
 * and finishes the screen on success.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.sdk.captcha.CaptchaUtil
import com.oblevel.sdk.captcha.widget.CaptchaBaseDialog
import com.oblevel.sdk.news.utils.LimitUtils
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.topic.view.CountDownButton
import app.bootstrap.AppContext
import app.userinfo.BindPhoneObserver
import app.userinfo.bindPhoneSubmit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.base.BaseShareActivity as BaseActivity
import app.userinfo.RewardViewModel as BindPhoneViewModel
import topic.app.core.ui.settings.CaptchaVerifyCallback

/**
 * 绑定手机号页面
 */
@Route(path = "/app/bindphone", extras = 1)
class BindPhoneActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Default used when the stored verify-code request count has never been written.
         */
        const val DEFAULT_VALUE: Int = 0
    }
    private val viewModel by lazy { ViewModelProvider(this).get(BindPhoneViewModel::class.java) }
    private lateinit var phoneNumEdit: EditText
    private lateinit var phoneCodeEdit: EditText
    lateinit var mCountDownButton: CountDownButton
    private lateinit var bindPhoneButton: Button
    lateinit var loadingDialog: CommonLoadingDialog
    /**
     * Kept so onDestroy can cancel the captcha dialog if it is still open.
     */
    private var captchaDialog: CaptchaBaseDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.oblevel.topic.R.layout.activity_bind_phone)
        setToolbarTitle(getString(com.oblevel.topic.R.string.bindphone_title))
        phoneNumEdit = findViewById(com.oblevel.topic.R.id.phone_num)
        phoneCodeEdit = findViewById(com.oblevel.topic.R.id.verify_code)
        mCountDownButton = findViewById(com.oblevel.topic.R.id.count_down_btn)
        bindPhoneButton = findViewById(com.oblevel.topic.R.id.bind_phone)
        bindPhoneButton.setOnClickListener(this)
        mCountDownButton.setOnClickListener(this)
        loadingDialog = CommonLoadingDialog.create(this)

        phoneNumEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Enables the button only for text of exactly 11 characters that starts with "1". Only
            // the length and the first character are checked.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.toString().isNotBlank() && p0.toString().length == 11 && p0.toString().startsWith("1")) {
                    mCountDownButton.setOuterEnable(true)
                } else {
                    mCountDownButton.setOuterEnable(false)
                }
            }
        })
        // State changes go to BindPhoneObserver, and final bind outcomes go to the observer below.
        viewModel.state.observe(this, BindPhoneObserver(this))
        viewModel.bindResult.observe(this, {
            // Here the loading dialog is cancelled before the toast, unlike on the invite-code
            // screen.
            loadingDialog.cancel()
            app.init.ToastUtils.show(
                this,
                when (it) {
                    BindPhoneViewModel.BindPhoneState.SUCCESS -> {
                        this.setResult(Activity.RESULT_OK)
                        finish()
                        com.oblevel.topic.R.string.bind_phone_success
                    }
                    BindPhoneViewModel.BindPhoneState.VERIFY_CODE_INVALID -> com.oblevel.topic.R.string.verify_code_invalid
                    BindPhoneViewModel.BindPhoneState.BOUND -> com.oblevel.topic.R.string.bound
                    BindPhoneViewModel.BindPhoneState.FAIL -> com.oblevel.topic.R.string.bind_phone_fail
                }
            )
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.oblevel.topic.R.id.bind_phone -> {
                // Repeats the watcher's rule, because the submit button is not disabled by it.
                if (phoneNumEdit.text.isNullOrBlank() || phoneNumEdit.text.toString().length != 11 || !phoneNumEdit.text.toString().startsWith(
                        "1"
                    )
                ) {
                    app.init.ToastUtils.show(this, com.oblevel.topic.R.string.phone_num_invalid)
                    return
                }
                if (phoneCodeEdit.text.isNullOrBlank()) {
                    app.init.ToastUtils.show(this, com.oblevel.topic.R.string.vertify_code_invalid)
                    return
                }
                // Without a session token, the click does nothing and no message is shown.
                val sessionId = AppContext.appViewModel.loggedInUser.value?.token
                    ?: return
                viewModel.apply {
                    val userId = AppContext.appViewModel.loggedInUser.value?.id
                    val phone = phoneNumEdit.text.toString()
                    val code = phoneCodeEdit.text.toString()
                    // Runs on the IO dispatcher inside viewModelScope, so the request is cancelled
                    // when the view model is cleared.
                    viewModelScope.launch(Dispatchers.IO) { bindPhoneSubmit(sessionId, userId, phone, code) }
                }
            }
            com.oblevel.topic.R.id.count_down_btn -> {
                val getStr = getString(com.oblevel.topic.R.string.getCode)
                if (phoneNumEdit.text.isNullOrBlank() || phoneNumEdit.text.toString().length != 11 || !phoneNumEdit.text.toString().startsWith(
                        "1"
                    )
                ) {
                    app.init.ToastUtils.show(this, com.oblevel.topic.R.string.phone_num_invalid)
                    return
                }
                // Only proceeds while the button shows its idle "get code" label. Any other label,
                // such as a running count-down, ignores the click.
                if (getStr != mCountDownButton.text) return
                val phoneNum = phoneNumEdit.text.toString()
                // A stored count of 0 (the default) sends the code directly. A count of 1 or more
                // routes the request through a captcha first.
                if (AppContext.sharedPreferences.getInt(
                        "get_verify_code_count",
                        DEFAULT_VALUE
                    ) >= 1
                ) {
                    // The callback receives the phone number, so the code request can continue
                    // after the captcha is passed.
                    captchaDialog = CaptchaUtil.startCaptcha(
                        this,
                        LimitUtils.captchaType,
                        CaptchaVerifyCallback(
                            this,
                            phoneNum
                        )
                    )
                    return
                }
                viewModel.apply {
                    sendVerifyCode(phoneNum, true)
                }
            }
        }
    }

    /**
     * captchaDialog is null unless a captcha was started, so the safe call skips it otherwise.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.cancel()
        captchaDialog?.cancel()
    }
}

package app.account.session

import com.oblevel.topic.ui.login.LoginActivity

/**
 * Sends the SMS code once the captcha has been passed.
 */
class VerifyCodeCaptchaCallback(private val activity: LoginActivity, private val phone: String) : (String) -> Unit {
    override fun invoke(result: String) {
        activity.viewModel.requestVerifyCode(phone, true)
    }
}

package app.common.core.ui.bind

import com.oblevel.topic.ui.settings.BindInfoActivity

/**
 * The captcha before a bind code on the bind-info screen: once it is passed, the code is sent.
 */
class CaptchaCallback(private val activity: BindInfoActivity, private val phone: String) : (String) -> Unit {
    override fun invoke(result: String) {
        activity.viewModel.sendVerifyCode(phone, true)
    }
}

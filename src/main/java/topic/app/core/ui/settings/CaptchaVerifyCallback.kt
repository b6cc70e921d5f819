package topic.app.core.ui.settings

import app.userinfo.RewardViewModel
import androidx.lifecycle.ViewModelProvider
import com.oblevel.topic.ui.settings.BindPhoneActivity

/**
 * The captcha before a bind code: once it is passed, the code is sent to the phone.
 */
class CaptchaVerifyCallback(private val activity: BindPhoneActivity, private val phone: String) : (String) -> Unit {
    override fun invoke(result: String) {
        ViewModelProvider(activity).get(RewardViewModel::class.java).sendVerifyCode(phone, true)
    }
}

/*
 * Handles the login dialog's result. The dialog is always cancelled, and the name argument is not
 * used. On success, a WeChat authorization request is sent if WeChat is installed; otherwise a
 * toast is shown and a login failure is tracked.
 */
package app.login.flow

import android.app.Dialog
import app.appeal.DialogCallback
import app.util.ApiCallHelper
import app.util.AnalyticsReporter
import app.util.WeChatShare
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.oblevel.topic.ui.profile.ProfileFragment

class WeChatLoginCallback(val fragment: ProfileFragment) : DialogCallback {
    override fun onClick(dialog: Dialog, succeed: Boolean, name: String) {
        dialog.cancel()
        if (succeed) {
            val context = fragment.requireContext()
            // Because of the == true comparison, a null api takes the not-installed path.
            if (WeChatShare.api?.isWXAppInstalled == true) {
                val req: SendAuth.Req = SendAuth.Req()
                // snsapi_userinfo is the WeChat OAuth scope that asks for the user's profile info.
                req.scope = "snsapi_userinfo"
                req.state = "login_profile"
                WeChatShare.api?.sendReq(req)
            } else {
                ApiCallHelper.showToast(context, "您的设备未安装微信客户端")
                AnalyticsReporter.trackEvent(
                    "oblevel_login_failed",
                    mapOf("wechat2" to "wechat not install")
                )
            }
        }
    }
}

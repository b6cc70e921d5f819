/*
 * Receives callbacks from the WeChat SDK and turns them into app actions. onCreate and onNewIntent
 * hand the incoming intent to the SDK, which dispatches to onReq or onResp, and the activity then
 * finishes. onReq opens a deep link carried in a WeChat message through ProxyActivity. onResp
 * sends a successful authorization code to a screen chosen by the request's state string, shows a
 * toast for failures, logs failed login attempts, and reports share results to ShareUtils.
 */
package com.oblevel.topic.wxapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.util.AnalyticsReporter
import app.util.showToast
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.topic.R

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent relies on it already being set, which holds because onNewIntent
     * only reaches an existing instance.
     */
    lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument, false, turns off the check of the WeChat app's signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

        try {
            wxApi.handleIntent(intent, this)
            // The activity sets no content view, so it closes as soon as the callback has been
            // dispatched.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this one rather than the one the
        // activity was created with.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
        // Only the show-message-from-WeChat command is handled; every other request is ignored.
        if (req is ShowMessageFromWX.Req && req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            var ext = req.message.messageExt
            val intent = Intent(this, com.oblevel.topic.ProxyActivity::class.java)
            // messageExt carries the deep link; when it is null or blank, the main-screen URI is
            // used so the user still lands in the app.
            if (ext.isNullOrBlank()) ext = "oblevel://app/app/main"
            try {
                // A failure to parse the link or start ProxyActivity is swallowed, so a bad link
                // simply does nothing.
                intent.data = Uri.parse(ext)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    override fun onResp(resp: BaseResp) {
        // The state string set on the original auth request decides both the destination route and
        // which failure event is logged.
        if (resp is SendAuth.Resp) {
            var ResState: String?
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_UNSUPPORT -> showToast(this, R.string.errcode_unsupported)
                BaseResp.ErrCode.ERR_AUTH_DENIED -> showToast(this, R.string.errcode_deny)
                BaseResp.ErrCode.ERR_USER_CANCEL -> showToast(this, R.string.errcode_cancel)
                BaseResp.ErrCode.ERR_OK -> {
                    // For example, state "bind_info" routes to /app/bindinfo, while any unlisted
                    // state falls through to /app/userinfo.
                    val route = when (resp.state) {
                        "login" -> "/app/login"
                        "login_profile" -> "/app/main"
                        "bind_info" -> "/app/bindinfo"
                        else -> "/app/userinfo"
                    }

                    // The authorization code is passed to the target screen as "code", together
                    // with isWechat set to true.
                    ResState = resp.code
                    ARouter.getInstance().build(route).withBoolean("isWechat", true)
                            .withString("code", ResState)
                            .navigation()
                }
                else -> showToast(this, R.string.errcode_unknown)
            }
            // Failures are logged only for the two login states, under different map keys so the
            // two entry points can be told apart; a cancel on "login" records "wechat:-2".
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                when (resp.state) {
                    "login" -> AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("wechat" to "wechat:${resp.errCode}"))
                    "login_profile" -> AnalyticsReporter.trackEvent("oblevel_login_failed", mapOf("wechat2" to "wechat:${resp.errCode}"))
                }
            }


        } else if (resp is SendMessageToWX.Resp) {
             // Any nonzero errCode, including a user cancel, counts as a failed share.
             if (resp.errCode == 0) {
                 ShareUtils.onWeChatResult(true);
            } else {
                 ShareUtils.onWeChatResult(false);
            }

        }
    }
}

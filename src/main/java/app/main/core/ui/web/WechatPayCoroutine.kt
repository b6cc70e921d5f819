/*
 * Builds a WeChat PayReq from the page's order JSON, installs a callback on WXPayEntryActivity,
 * then sends the request. The callback turns WeChat's result map into a "payResult" event,
 * dispatched to the web fragment on the main thread through its lifecycle scope.
 */
package app.main.core.ui.web

import androidx.lifecycle.lifecycleScope
import app.util.WeChatShare
import com.oblevel.topic.ui.web.WebViewFragment
import com.oblevel.topic.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The web page's WeChat pay: sends the page's order to WeChat, and hands the answer that
 * WXPayEntryActivity reports back to the page as "payResult" (code = WeChat's errCode).
 */
class WechatPayCoroutine(
    private val fragment: WebViewFragment,
    private val order: JSONObject,
    private val payType: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // optString returns an empty string for a missing key, so an incomplete order still builds
        // a request.
        val req = PayReq().apply {
            appId = order.optString("appid")
            partnerId = order.optString("partnerid")
            prepayId = order.optString("prepayid")
            packageValue = order.optString("package")
            nonceStr = order.optString("noncestr")
            timeStamp = order.optString("timestamp")
            sign = order.optString("sign")
        }
        // The callback is set before sendReq so a reported result finds it. Because this is a
        // plain assignment, a later payment replaces it.
        WXPayEntryActivity.payCallback = { result ->
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.dispatchEvent(JSONObject().also { o ->
                    o.put("message", "payResult")
                    o.put("type", payType)
                    o.put("data", JSONObject(result))
                    o.put("code", result["errCode"])
                })
            }
        }
        WeChatShare.api?.sendReq(req)
    }
}

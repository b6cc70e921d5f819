package app.main.core.ui.web

import com.alipay.sdk.app.PayTask
import com.oblevel.topic.ui.web.WebViewFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The web page's Alipay pay (runs on IO, as PayTask blocks): pays the page's order string and
 * hands Alipay's answer back to the page as "payResult" (code 0 for resultStatus 9000, -2 for a
 * cancel (6001), else -1).
 */
class AlipayPayCoroutine(
    private val fragment: WebViewFragment,
    private val orderInfo: String,
    private val payType: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = PayTask(fragment.requireActivity()).payV2(orderInfo, true)
        val status = result["resultStatus"]
        withContext(Dispatchers.Main) {
            fragment.dispatchEvent(JSONObject().also { o ->
                o.put("message", "payResult")
                o.put("type", payType)
                o.put("data", JSONObject(result as Map<*, *>))
                o.put("code", if (status == "9000") 0 else if (status == "6001") -2 else -1)
            })
        }
    }
}

/*
 * Receives WeChat Pay results and hands them to a one-shot callback. The caller sets payCallback
 * before starting a payment. onCreate and onNewIntent pass the intent to the SDK, and onResp
 * builds a result map, invokes the callback and then clears it, so each callback receives at most
 * one result. Requests arriving through onReq are ignored.
 */
package com.oblevel.topic.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        /**
         * JvmField exposes this as a plain static field that Java callers can set directly; it
         * lives in the companion because this activity is started by the SDK's intent, not by the
         * code that requests payment.
         */
        @JvmField
        var payCallback: ((Map<String, Any?>) -> Unit)? = null
    }

    lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

        try {
            wxApi.handleIntent(intent, this)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if (resp is PayResp && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A failure passes only errCode and errStr; a success (errCode 0) also adds prepayId,
            // extData and returnKey.
            if (resp.errCode != 0) {
                payCallback?.invoke(mapOf("errCode" to resp.errCode, "errStr" to resp.errStr))
            } else {
                payCallback?.invoke(mapOf("errCode" to resp.errCode, "errStr" to resp.errStr, "prepayId" to resp.prepayId, "extData" to resp.extData, "returnKey" to resp.returnKey))
            }
        } else {
            // Any other response is reported as errCode -2 with a fixed message, so the caller
            // still hears back.
            payCallback?.invoke(mapOf("errCode" to -2, "errStr" to "非支付回调"))
        }
        // Cleared after every response so a later one cannot reach a stale callback; if no
        // callback was set, the result is dropped.
        payCallback = null
    }
}

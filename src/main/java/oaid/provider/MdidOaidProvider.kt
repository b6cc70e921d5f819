/*
 * Gets the OAID through MdidSdkHelper.InitSdk and invokes the ResultCallback at most once. The
 * listener and the error-code branch share the local gain flag, so whichever reports first wins.
 * An OAID delivered during InitSdk suppresses the null fallback, and a null fallback suppresses a
 * later listener call.
 */
package oaid.provider

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.oblevel.sdk.news.provider.OaidProvider
import com.oblevel.sdk.news.provider.ResultCallback

class MdidOaidProvider(private val context: Context) : OaidProvider {

    override fun getOaid(callback: ResultCallback) {
        var gain = false//保证回调只执行一次
        // The lambda captures gain as a shared mutable variable, so the listener and the when
        // below see the same flag even when the listener fires after InitSdk returns.
        val errorCode: Int = MdidSdkHelper.InitSdk(
            context, true, OaidIdentifierListener { oaid ->
                if (!gain){
                    gain = true
                    callback.onResult(oaid)
                }
            }
        )
        // 初始化返回以下错误码时直接回调 null
        when (errorCode) {
            // Codes 1008612 and 1008615 are handled the same way and report null at once; any
            // other return code leaves the result to the listener alone.
            1008612 -> {
                if (!gain){
                    gain = true
                    callback.onResult(null)
                }
            }

            1008615 -> {
                if (!gain){
                    gain = true
                    callback.onResult(null)
                }
            }
        }
    }

}

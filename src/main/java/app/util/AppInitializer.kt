package app.util

import android.app.Application
import app.bootstrap.AppContext
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.PushAgent
import umeng.push.UmengRegisterListener

/**
 * Starts the SDKs, which may only run once the user has agreed to the privacy terms: the
 * Application calls initSdks at start-up when the agreement is stored, MainActivity right after
 * the user agrees.
 */
object AppInitializer {
    var initialized = false

    fun hasAgreed(): Boolean = AppContext.configPrefs.getBoolean("information_agree", false)

    fun initSdks(application: Application) {
        PushAgent.getInstance(application).register(UmengRegisterListener())
        WeChatShare.api = WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", false).also {
            it.registerApp("YOUR_WECHAT_APP_ID")
        }
        initialized = true
    }
}

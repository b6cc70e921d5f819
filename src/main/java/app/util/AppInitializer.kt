package app.util

import android.app.Application
import app.bootstrap.AppContext
import com.oblevel.sdk.captcha.CaptchaUtil
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.provider.AnalyticsProvider
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.PushAgent
import oaid.provider.MdidOaidProvider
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
        // the news module: its ids, the device's OAID, its events into the app's analytics, the
        // share ids, the device's city (AMap); then its channel config
        OblevelNewsSdk.init(application, "YOUR_NEWS_APP_ID", "YOUR_NEWS_API_KEY", AppContext.channelName)
            .setOaidProvider(MdidOaidProvider(application))
            .setAnalyticsProvider(object : AnalyticsProvider {
                override fun onEventObject(eventId: String, map: Map<String, Any?>, api: Boolean) {
                    @Suppress("UNCHECKED_CAST")
                    AnalyticsReporter.trackEvent(eventId, map.filterValues { it != null } as Map<String, Any>, upload = api)
                }
            })
            .setShareAppId("YOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID")
            .setLocationProvider(AmapLocationProvider(application))
        // the ad layer, whose feed ads the news lists show, and the content SDKs of the channels
        // that show them (each started when its first channel opens)
        OblevelNewsSdk.initFenvezo("YOUR_FENVEZO_APP_ID", "Oblevel Topic")
        OblevelNewsSdk.initBytedanceAd("YOUR_PANGLE_APP_ID", "Oblevel Topic")
        OblevelNewsSdk.initBytedanceDp("SDK_Setting_dp.json")
        OblevelNewsSdk.initBytedanceNovel("Oblevel Topic", "SDK_Setting_dp.json")
        OblevelNewsSdk.initKs("YOUR_KS_APP_ID", "Oblevel Topic")
        OblevelNewsSdk.initBaiduNovel("YOUR_BAIDU_APPSID", "Oblevel Topic")
        OblevelNewsSdk.requestSdkConfig()
        // the captcha module (before an SMS code) talks to its backend with the app's own network set-up
        CaptchaUtil.init(AppContext.gson, AppContext.retrofit, AppContext.okHttpClient)
        WeChatShare.api = WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", false).also {
            it.registerApp("YOUR_WECHAT_APP_ID")
        }
        initialized = true
    }
}

/*
 * Stores host-app settings in SdkAppInstance and starts the third-party content and ad SDKs on
 * demand, then hands out their fragments, pages and elements. The public init and set methods
 * mostly just record values, and init must run before anything else because it assigns
 * applicationContext and appViewModel, which every other path reads. The Internal methods later
 * read those stored values and start TTAdSdk, DPSdk, NovelSDK or KsAdSDK. Start-up progress is
 * kept in appViewModel LiveData as 2 while starting, 1 on success and 0 on failure. Both the
 * repeat-start guards and the suspend loaders read those values, and the loaders wait on them
 * until they reach 0 or 1.
 */
package com.oblevel.sdk.news

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenvezo.polyunion.view.AdView
import com.fenvezo.polyunion.view.InitSDKConfig
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NovelSDKConfig
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMGdtOption
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.bytedance.novel.pangolin.NovelConfig
import com.bytedance.novel.pangolin.NovelSDK
import com.bytedance.novel.pangolin.PangolinDocker
import com.bytedance.novel.pangolin.data.INovelInitListener
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.DPUpdate
import com.bytedance.sdk.dp.IDPElement
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsEntryElement
import com.kwad.sdk.api.KsHotspotPage
import com.kwad.sdk.api.SdkConfig
import com.oblevel.sdk.news.data.BaiduCpuDataSource
import com.oblevel.sdk.news.provider.AnalyticsProvider
import com.oblevel.sdk.news.provider.ClickActionProvider
import com.oblevel.sdk.news.provider.LocationProvider
import com.oblevel.sdk.news.provider.OaidProvider
import com.oblevel.sdk.news.ui.BaiduNovelActivity
import com.oblevel.sdk.news.ui.BaiduNovelFragment
import com.oblevel.sdk.news.ui.BytedanceNovelFragment
import com.oblevel.sdk.news.ui.share.ShareConfig
import com.oblevel.sdk.news.utils.AdType
import com.oblevel.sdk.news.utils.BytedanceDpUtils
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.FontSize
import com.oblevel.sdk.news.utils.FontSizeUtils
import com.oblevel.sdk.news.utils.KsUtils
import com.oblevel.sdk.news.utils.LocationCityManager
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkAppViewModel
import com.oblevel.sdk.news.utils.Utils
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger

@Keep
class OblevelNewsSdk {

    @Keep
    companion object {

        /**
         * Process-wide flag, set only by the parameter overload of initGromore after its first
         * initialize call. It is not persisted, so a new process starts over at false.
         */
        private var isGromoreInit = false

        /**
         * Builds the mediation config for the parameter overload of initGromore. The debug flag
         * drives both setDebug and setOpenAdnTest. The custom local config is the JSON that
         * Utils.getJsonObject returns for assetsFileName, read through the application context.
         */
        private fun buildGromoreConfig(
            appId: String,
            appName: String,
            assetsFileName: String? = null,
            useTextureView: Boolean = false,
            debug: Boolean = false,
        ): GMAdConfig {
            // The Pangle and Gdt options are fixed here; only appId, appName, useTextureView,
            // debug and the assets JSON come from the caller.
            val config = GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(debug)
                .setOpenAdnTest(debug)
                .setPangleOption(
                    GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        .setDirectDownloadNetworkType(4, 3)
                        // 可根据用户需求去声明使用SurfaceView还是TextureView
                        .setIsUseTextureView(useTextureView)
                        .setNeedClearTaskReset(*arrayOf<String>())
                        .setKeywords("")
                        .build()
                )
                .setGdtOption(
                    GMGdtOption.Builder()
                        .setWxInstalled(false)
                        .setOpensdkVer(null)
                        // 广点通开屏广告，是否使用 h265
                        .setSupportH265(false)
                        .setSupportSplashZoomout(false)
                        .build()
                )
                // 从assets读取的本地配置
                .setCustomLocalConfig(Utils.getJsonObject(assetsFileName, SdkAppInstance.applicationContext))
                .build()
            return config
        }

        internal fun initBaiduNovelInternal(
            application: Application,
            appsid: String? = SdkAppInstance.baiduAppsid,
            appName: String? = SdkAppInstance.baiduNovelAppName,
        ) {
            // NovelSDKConfig.attachBaseContext runs only when both values are non-null. If
            // initBaiduNovel was never called, both defaults are unset and the call returns
            // without doing anything.
            appsid?.also { and ->
                appName?.also { ane ->
                    NovelSDKConfig.attachBaseContext(application, and, ane)
                }
            }
        }

        /**
         * Reports through the callback whether TTAdSdk is usable. An SDK that is already
         * initialized short-circuits to true without a second init. Otherwise it needs the app id
         * and name stored by initBytedanceAd, and it reports false at once when either is missing.
         */
        private fun initBytedanceAdInternal(callback: (success: Boolean) -> Unit) {
            AppLogger.i("initBytedanceAdInternal")
            if (TTAdSdk.isInitSuccess()) {
                AppLogger.i("initBytedanceAdInternal isInitSuccess:true")
                callback(true)
                return
            }
            val bytedanceAdAppId = SdkAppInstance.bytedanceAdAppId
            val bytedanceAdAppName = SdkAppInstance.bytedanceAdAppName
            val bytedanceDebug = SdkAppInstance.bytedanceDebug
            // Both values must be present. For example, calling initBytedanceDp without
            // initBytedanceAd leaves bytedanceAdAppId null and goes straight to the else branch.
            if (bytedanceAdAppId != null && bytedanceAdAppName != null) {
                TTAdSdk.init(
                    SdkAppInstance.applicationContext, TTAdConfig.Builder()
                        .appId(bytedanceAdAppId)
                        .useTextureView(SdkAppInstance.bytedanceAdUseTextureView)
                        .appName(bytedanceAdAppName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(bytedanceDebug)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .build(),
                    object : TTAdSdk.InitCallback {
                        // The SDK's error code and message are only logged here; callers receive a
                        // plain false.
                        override fun fail(p0: Int, p1: String?) {
                            callback(false)
                            AppLogger.i("initBytedanceAdInternal fail:${p0},${p1}")
                        }

                        override fun success() {
                            callback(true)
                            AppLogger.i("initBytedanceAdInternal success")
                        }
                    }
                )
            } else {
                AppLogger.i("Please call initBytedanceAd first.")
                callback(false)
            }
        }

        /**
         * 百度 - 热点推荐 - 获取[IBasicCPUData]列表
         */
        @JvmStatic
        suspend fun getBaiduHotData(
            activity: Activity,
            pageIndex: Int,
            count: Int = 20,
        ): List<IBasicCPUData>? {
            // Pure delegation: pageIndex is passed through unchanged, and count defaults to 20
            // items per page.
            return BaiduCpuDataSource.getCpuHotList(activity, pageIndex, count)
        }

        @JvmStatic
        fun getBaiduNovelFragment(): Fragment {
            // Each call returns a new fragment instance; nothing is cached here.
            return BaiduNovelFragment.newInstance()
        }

        @JvmStatic
        fun getBytedanceNovelFragment(): Fragment {
            return BytedanceNovelFragment()
        }

        /**
         * 快手 - 热点页
         */
        @JvmStatic
        suspend fun getHotspotPage(posId: Long): KsHotspotPage? {
            // The theme is set on every call because setDarkMode can change isDarkMode at any
            // time. True maps to 1 and false to 0.
            KsAdSDK.setThemeMode(if (SdkAppInstance.isDarkMode) 1 else 0)
            return KsUtils.getHotspotPage(posId)
        }

        /**
         * Starts TTAdSdk and, only if that succeeds, DPSdk, recording progress in
         * bytedanceDspInitStatus. For example, with initBytedanceAd and initBytedanceDp both
         * called, the status goes null, then 2, then TTAdSdk succeeds, DPSdk.init runs and its
         * listener posts 1. A TTAdSdk failure posts 0 instead.
         */
        fun initBytedanceDpInternal() {
            AppLogger.i("initBytedanceDpInternal")
            // Repeat calls are ignored while starting (2) or after success (1). Null or 0 lets a
            // new attempt begin, so a failed start can be retried.
            if (SdkAppInstance.appViewModel.bytedanceDspInitStatus.value == 1 ||
                SdkAppInstance.appViewModel.bytedanceDspInitStatus.value == 2
            ) return
            // The file name is written by both initBytedanceDp and initBytedanceNovel, so
            // whichever of those ran last supplies it here. bytedanceDebug is shared the same way
            // with initBytedanceAd.
            val bytedanceAssetsFileName = SdkAppInstance.bytedanceAssetsFileName
            val bytedanceDebug = SdkAppInstance.bytedanceDebug
            if (bytedanceAssetsFileName != null) {
                // Set before the ad SDK init starts (at once on the main thread, posted otherwise),
                // so observers waiting on this LiveData see an in-progress state first.
                SdkAppInstance.appViewModel.bytedanceDspInitStatus.setNowOrPost(2)
                // DPSdk depends on the ad SDK, so it is started from inside this callback rather
                // than alongside it.
                initBytedanceAdInternal { success ->
                    if (success) {
                        val dpConfig = DPSdkConfig.Builder()
                            // 是否开启debug日志输出
                            .debug(bytedanceDebug)
                            .needInitAppLog(true)
                            .initListener { isSuccess: Boolean, msg: String? ->
                                AppLogger.i("initBytedanceDp:${isSuccess},${msg}")
                                // postValue delivers the final 0 or 1 on the main thread whatever
                                // thread the listener runs on. That value is what resumes loaders
                                // suspended in loadCustomVideoCard and loadSmallVideoCard.
                                SdkAppInstance.appViewModel.bytedanceDspInitStatus.postValue(if (isSuccess) 1 else 0)
                            }
                            .fontStyle(FontSizeUtils.getBytedanceDpSdkFontStyle())
                            .build()
                        DPSdk.init(SdkAppInstance.applicationContext, bytedanceAssetsFileName, dpConfig)
                    } else {
                        // Posting 0 on ad SDK failure both releases waiting loaders with null and
                        // reopens the guard for a later retry.
                        SdkAppInstance.appViewModel.bytedanceDspInitStatus.postValue(0)
                    }
                }
            } else {
                AppLogger.i("Please call initBytedanceDp first.")
                // Missing configuration is treated as a failed start, so later callers get null
                // rather than waiting forever on a status that never changes.
                SdkAppInstance.appViewModel.bytedanceDspInitStatus.postValue(0)
            }
        }

        /**
         * Starts NovelSDK and reports the result as 0 or 1 through the optional callback. If the
         * status is already 1 or 2, the callback receives that value at once and nothing else
         * happens, so a caller arriving mid-start gets 2 and no later result. It needs
         * bytedanceAdAppId from initBytedanceAd, plus the app name and assets file from
         * initBytedanceNovel.
         */
        internal fun initBytedanceNovelInternal(callback: ((Int) -> Unit)? = null) {
            val status = SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value
            if (status != null && (status == 1 || status == 2)) {
                callback?.invoke(status)
                return
            }
            val bytedanceAdAppId = SdkAppInstance.bytedanceAdAppId
            val bytedanceAssetsFileName = SdkAppInstance.bytedanceAssetsFileName
            val bytedanceNovelAppName = SdkAppInstance.bytedanceNovelAppName
            if (bytedanceAssetsFileName != null && bytedanceNovelAppName != null && bytedanceAdAppId != null) {
                // Marked as starting before attach so that a second call on the main thread hits
                // the guard above instead of attaching twice.
                SdkAppInstance.appViewModel.bytedanceNovelInitStatus.setNowOrPost(2)
                val config = NovelConfig.Builder()
                    .appName(bytedanceNovelAppName)
                    .appVersionName(DeviceInfoUtils.getVersionName(SdkAppInstance.applicationContext))
                    .appVersionCode(DeviceInfoUtils.getVersionCodeInt(SdkAppInstance.applicationContext))
                    .channel(SdkAppInstance.channel)
                    .initInnerApplog(true)
                    .initInnerOpenAdSdk(true)
                    .siteId(bytedanceAdAppId)
                    .jsonFileName(bytedanceAssetsFileName)
                    .initListener(object : INovelInitListener {
                        // The callback runs before the status is posted. Code inside the callback
                        // can therefore still see isBytedanceNovelInitSuccess return false until
                        // the main thread applies the posted value.
                        override fun onInitComplete(isSuccess: Boolean) {
                            AppLogger.i("initBytedanceNovelInternal:${isSuccess}")
                            callback?.invoke(if (isSuccess) 1 else 0)
                            SdkAppInstance.appViewModel.bytedanceNovelInitStatus.postValue(if (isSuccess) 1 else 0)
                        }
                    })
                    .normalFontSize(FontSizeUtils.getBytedanceNovelNormalFontSize())
                    .build()
                // attach kicks off start-up; the outcome arrives only through onInitComplete
                // above.
                NovelSDK.attach(
                    PangolinDocker(config),
                    SdkAppInstance.applicationContext
                )
            } else {
                AppLogger.i("Please call initBytedanceNovel first.")
                // Only the callback hears about missing configuration; bytedanceNovelInitStatus is
                // left as it was, so the guard does not block a retry once the values are set.
                callback?.invoke(0)
            }
        }

        /**
         * Hands a caller-built config straight to GMMediationAdSdk. This overload neither checks
         * nor sets isGromoreInit.
         */
        @JvmStatic
        @JvmOverloads
        fun initGromore(
            config: GMAdConfig
        ) {
            GMMediationAdSdk.initialize(
                SdkAppInstance.applicationContext,
                config
            )
        }

        /**
         * Guarded overload: only the first call initializes. For example, a second call with a
         * different appId is ignored while isGromoreInit is true.
         */
        @JvmStatic
        @JvmOverloads
        fun initGromore(
            appId: String,
            appName: String,
            assetsFileName: String? = null,
            useTextureView: Boolean = false,
            debug: Boolean = false,
        ) {
            if (!isGromoreInit) {
                GMMediationAdSdk.initialize(
                    SdkAppInstance.applicationContext,
                    buildGromoreConfig(
                        appId = appId,
                        appName = appName,
                        assetsFileName = assetsFileName,
                        useTextureView = useTextureView,
                        debug = debug
                    )
                )
                // Set after initialize returns, so the guard depends only on this method having
                // been reached once, not on the SDK's own outcome.
                isGromoreInit = true
            }
        }

        /**
         * TTAdAppName对应穿山甲的appName
         */
        @JvmStatic
        @JvmOverloads
        fun initFenvezo(
            appId: String,
            TTAdAppName: String,
            debug: Boolean = false
        ) {
            // The OAID provider lambda reads SdkAppInstance.oaid each time it is invoked, so the
            // SDK gets whatever value is current at that moment, not the value present during
            // init.
            val builder = InitSDKConfig.Builder().AppId(appId)
                .TTAppName(TTAdAppName)
                .setOaidProvider {
                    SdkAppInstance.oaid
                }
                .debug(debug) // 调整adroi日志
                .TTAdLoadingPageTheme(0)
            // Channel is passed only when it is non-blank; null, empty or whitespace-only leaves
            // it unset.
            if (!SdkAppInstance.channel.isNullOrBlank()) builder.setChannel(SdkAppInstance.channel)
            AdView.initSDK(SdkAppInstance.applicationContext, builder.build())

        }

        @JvmStatic
        @JvmOverloads
        fun initBaiduAdConfig(
            appId: String,
            appName: String? = null
        ) {
            // Unlike most init methods here, this starts the ad config immediately instead of just
            // storing values. appName may be null.
            BDAdConfig.Builder()
                .setAppName(appName)
                .setAppsid(appId)
                .build(SdkAppInstance.applicationContext)
                .init()
        }

        @JvmStatic
        fun initBaiduNovel(
            appsid: String,
            appName: String,
        ) {
            // Only stores the values; initBaiduNovelInternal picks them up as its default
            // arguments.
            SdkAppInstance.baiduAppsid = appsid
            SdkAppInstance.baiduNovelAppName = appName
        }

        @JvmStatic
        @JvmOverloads
        fun initBytedanceAd(
            appId: String, appName: String,
            /**
             * 是否使用 TextureView
             */
            useTextureView: Boolean = false,
            debug: Boolean = false,
        ) {
            // Only stores the values, which initBytedanceAdInternal reads later. bytedanceDebug is
            // also written by initBytedanceDp and initBytedanceNovel, and the last call wins.
            SdkAppInstance.bytedanceAdAppId = appId
            SdkAppInstance.bytedanceAdAppName = appName
            SdkAppInstance.bytedanceAdUseTextureView = useTextureView
            SdkAppInstance.bytedanceDebug = debug
        }

        @JvmStatic
        @JvmOverloads
        fun initBytedanceDp(
            assetsFileName: String,
            debug: Boolean = false,
        ) {
            // Only stores the values; initBytedanceDpInternal reads them. This overwrites any
            // assets file name set by initBytedanceNovel.
            SdkAppInstance.bytedanceAssetsFileName = assetsFileName
            SdkAppInstance.bytedanceDebug = debug
        }

        @JvmStatic
        @JvmOverloads
        fun initBytedanceNovel(
            appName: String,
            assetsFileName: String,
            debug: Boolean = false,
        ) {
            // Shares bytedanceAssetsFileName and bytedanceDebug with initBytedanceDp, so calling
            // both with different files leaves only the later one in effect.
            SdkAppInstance.bytedanceAssetsFileName = assetsFileName
            SdkAppInstance.bytedanceDebug = debug
            SdkAppInstance.bytedanceNovelAppName = appName
        }

        /**
         * 快手初始化
         */
        @JvmStatic
        @JvmOverloads
        fun initKs(
            appId: String,
            appName: String? = null,
            debug: Boolean = false
        ) {
            // Only stores the values. Until this runs, ksAppId is null and initKsInternal returns
            // without doing anything.
            SdkAppInstance.ksAppId = appId
            SdkAppInstance.ksAppName = appName
            SdkAppInstance.ksDebug = debug
        }

        /** Set at once on the main thread, so a second init call there sees it; posted otherwise. */
        private fun MutableLiveData<Int>.setNowOrPost(status: Int) {
            // Comparing loopers detects the main thread. That matters because LiveData.setValue
            // must only be called there, while postValue may be called from any thread.
            if (Looper.myLooper() == Looper.getMainLooper()) value = status else postValue(status)
        }

        /**
         * Starts KsAdSDK once, recording the outcome in ksInitStatus. If ksAppId is missing, it
         * returns before touching the status, so the status stays as it was and a later call can
         * still start.
         */
        fun initKsInternal() {
            if (SdkAppInstance.appViewModel.ksInitStatus.value == 1
                || SdkAppInstance.appViewModel.ksInitStatus.value == 2
            ) return
            val ksAppId = SdkAppInstance.ksAppId ?: return
            val ksAppName = SdkAppInstance.ksAppName
            val ksDebug = SdkAppInstance.ksDebug
            // KsAdSDK.init returns synchronously, so 2 is replaced by the posted result within this
            // same call. Off the main thread postValue can merge pending values, so observers may
            // only see the final 0 or 1.
            SdkAppInstance.appViewModel.ksInitStatus.setNowOrPost(2)
            // appName is applied only when non-null; otherwise the builder keeps its own default.
            val sdkConfig =
                SdkConfig.Builder()
                    .appId(ksAppId)
                    .showNotification(true) // 是否通知栏展示下载信息
                    .debug(ksDebug) // 调试log
                    .apply {
                        ksAppName?.also {
                            appName(it)
                        }
                    }
                    .build()
            val success = KsAdSDK.init(SdkAppInstance.applicationContext, sdkConfig)
            // The theme is applied right after init and again before each later fetch, following
            // isDarkMode.
            KsAdSDK.setThemeMode(if (SdkAppInstance.isDarkMode) 1 else 0)
            AppLogger.i("initKsInternal:${success}")
            SdkAppInstance.appViewModel.ksInitStatus.postValue(if (success) 1 else 0)
        }

        @JvmStatic
        fun setIsReview(isReview: Boolean) {
            SdkAppInstance.isReview = isReview
        }

        /**
         * With no argument, the mode is reset to AdType.MIX.
         */
        @JvmStatic
        fun setAdType(adType: AdType = AdType.MIX) {
            SdkAppInstance.adType = adType
        }

        @JvmStatic
        fun setBlockImages(blockImages: Boolean) {
            SdkAppInstance.blockImages = blockImages
        }

        @JvmStatic
        fun setCanWebViewDownload(canWebViewDownload: Boolean) {
            SdkAppInstance.canWebViewDownload = canWebViewDownload
        }

        @JvmStatic
        fun showDownloadConfirmDialog(showDownloadConfirmDialog: Boolean) {
            SdkAppInstance.showDownloadConfirmDialog = showDownloadConfirmDialog
        }

        @JvmStatic
        fun setBytedanceDpAdOffset(offset: Int) {
            // Only stores the offset; its use is elsewhere.
            SdkAppInstance.bytedanceAdOffset = offset
        }

        @JvmStatic
        fun setOaidProvider(oaidProvider: OaidProvider): Companion {
            // The provider setters return the companion so that calls can chain, for example
            // init(app, id, key).setOaidProvider(p).setAnalyticsProvider(a).
            SdkAppInstance.oaidProvider = oaidProvider
            return this
        }

        @JvmStatic
        fun setAnalyticsProvider(analyticsProvider: AnalyticsProvider): Companion {
            SdkAppInstance.analyticsProvider = analyticsProvider
            return this
        }

        @JvmStatic
        fun setClickActionProvider(clickActionProvider: ClickActionProvider): Companion {
            SdkAppInstance.clickActionProvider = clickActionProvider
            return this
        }

        @JvmStatic
        fun setLocationProvider(locationProvider: LocationProvider): Companion {
            SdkAppInstance.locationProvider = locationProvider
            return this
        }

        @JvmStatic
        fun requestLocation() {
            LocationCityManager.requestLocation(false)
        }

        fun setDarkMode(isDark: Boolean) {
            SdkAppInstance.isDarkMode = isDark
        }

        @JvmStatic
        fun setShareAppId(qqAppId: String?, wxAppId: String?): Companion {
            // Both ids may be null; they are kept together as one ShareConfig that replaces any
            // previous one.
            SdkAppInstance.shareConfig = ShareConfig(qqAppId, wxAppId)
            return this
        }

        @JvmStatic
        fun requestSdkConfig() {
            // The fully qualified name is needed because SdkConfig is already imported as
            // KsAdSDK's config builder.
            com.oblevel.sdk.news.utils.SdkConfig.initSdkConfig()
        }

        /**
         * Must run before any other entry point, since it assigns applicationContext and
         * appViewModel. Each call creates a new SdkAppViewModel, so status LiveData observed
         * before a repeat call belongs to the replaced instance.
         */
        @JvmStatic
        @JvmOverloads
        fun init(
            application: Application,
            appId: String,
            apiKey: String,
            channel: String? = null,
            configAssetsFileName: String? = null,
        ): Companion {
            // Only the application context is kept, which is why openBaiduNovelPage has to add
            // FLAG_ACTIVITY_NEW_TASK.
            SdkAppInstance.applicationContext = application.applicationContext
            SdkAppInstance.appViewModel = SdkAppViewModel(application)
            SdkAppInstance.appId = appId
            SdkAppInstance.apiKey = apiKey
            SdkAppInstance.channel = channel
            SdkAppInstance.configAssetsFileName = configAssetsFileName
            // Returns the companion so that configuration calls can chain after init.
            return Companion
        }

        @JvmStatic
        fun showDebugLog(showDebugLog: Boolean) {
            AppLogger.showDebugLog(showDebugLog)
        }

        // 设置字体大小
        fun setGlobalFontSize(fontSize: FontSize) {
            SdkAppInstance.globalFontSize = fontSize
        }

        fun setNewsDetailFontSize(fontSize: FontSize) {
            SdkAppInstance.newsDetailFontSize = fontSize
        }

        /**
         * 设置穿山甲内容的个性化推荐
         */
        @JvmStatic
        fun updateBytedanceDpRecommendation(open: Boolean = false) {
            // Applied directly through DPUpdate, with no check here that DPSdk has started.
            DPUpdate.setPersonalRec(open)
        }

        /**
         * 设置小说的个性化推荐
         */
        @JvmStatic
        fun updateNovelRecommendation(open: Boolean = false) {
            // Forwarded to NovelSDK immediately; with no argument this passes false.
            NovelSDK.updatePersonalRecommendationContent(open)
        }

        /**
         * 设置快手的个性化推荐
         */
        @JvmStatic
        fun updateKsRecommendation(open: Boolean = false) {
            // Only persists the flag under the key ks_recommendation through apply, which writes
            // asynchronously; no KsAdSDK call is made here.
            SdkAppInstance.sharedPreferences.edit().putBoolean("ks_recommendation", open).apply()
        }

        @JvmStatic
        fun openBaiduNovelPage() {
            SdkAppInstance.applicationContext.apply {
                startActivity(Intent(this, BaiduNovelActivity::class.java).apply {
                    // 在Activity context以外启动Activity，需要指定 FLAG_ACTIVITY_NEW_TASK
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }

        @JvmStatic
        suspend fun loadEntryElement(posId: Long): KsEntryElement? {
            // Returns null while KS start-up has failed (0) or is still running (2). A null
            // status, meaning initKsInternal never ran, does not block the load.
            if (SdkAppInstance.appViewModel.ksInitStatus.value == 0
                || SdkAppInstance.appViewModel.ksInitStatus.value == 2
            ) return null
            KsAdSDK.setThemeMode(if (SdkAppInstance.isDarkMode) 1 else 0)
            return KsUtils.loadEntryElement(posId)
        }

        @JvmStatic
        fun isBytedanceNovelInitSuccess(): Boolean {
            // True only for status 1; null, 0 and 2 all read as not ready.
            return SdkAppInstance.appViewModel.bytedanceNovelInitStatus.value == 1
        }

        /**
         * On the fast path, the callback receives 1 and the page opens at once. Otherwise the
         * callback receives whatever initBytedanceNovelInternal reports, and the page opens only
         * when that is 1. The given context is held until the result arrives.
         */
        @JvmStatic
        fun openBytedanceNovelPage(context: Context, callback: (Int) -> Unit) {
            if (isBytedanceNovelInitSuccess()) {
                callback(1)
                NovelSDK.openNovelPage(context)
            } else {
                initBytedanceNovelInternal { status ->
                    callback(status)
                    if (status == 1) {
                        NovelSDK.openNovelPage(context)
                    }
                }
            }
        }

        /**
         * 获取自定义视频卡片 Element
         *
         * 穿山甲内容尚未初始化完成时，等待初始化结果后再加载
         */
        @JvmStatic
        suspend fun loadCustomVideoCard(
            activity: WeakReference<FragmentActivity>,
            itemClick: () -> Unit,
            dislikeBlock: (String) -> Unit
        ): IDPElement? {
            // Starts DPSdk only when no attempt has been made yet; a stored 0 is not retried here
            // and returns null below.
            if (SdkAppInstance.appViewModel.bytedanceDspInitStatus.value == null) {
                initBytedanceDpInternal()
            }
            // Read after the call. Off the main thread initBytedanceDpInternal uses postValue,
            // which is applied later on the main thread, so this can still be the old value.
            val status = SdkAppInstance.appViewModel.bytedanceDspInitStatus.value
            if (status == 0) return null
            // Status 1 loads directly. Anything else, meaning 2 or a stale null, suspends until
            // the LiveData reaches a final value.
            return if (status == 1) {
                BytedanceDpUtils.loadCustomVideoCard(activity, itemClick, dislikeBlock)
            } else {
                // The observer is bound to the activity's lifecycle. LiveData hands it the current
                // value once the activity is active, so a 2 seen first is ignored and only a later
                // 0 or 1 acts.
                suspendCancellableCoroutine { continuation ->
                    activity.get()?.also { observeActivity ->
                        SdkAppInstance.appViewModel.bytedanceDspInitStatus.observe(observeActivity,
                            object : Observer<Int?> {
                            override fun onChanged(it: Int?) {
                            // The observer is removed on the first final value so that a later
                            // change cannot resume the same continuation twice, which would throw.
                            if (it == 0 || it == 1) {
                                SdkAppInstance.appViewModel.bytedanceDspInitStatus.removeObserver(this)
                            }
                            if (it == 0) {
                                continuation.resume(null)
                            } else if (it == 1) {
                                // The weak reference is read again because the activity may have
                                // been collected while waiting; if it is gone, the result is null.
                                activity.get()?.also { latestActivity ->
                                    if (
                                        latestActivity.lifecycleScope.launch {
                                            // onChanged cannot suspend, so the suspending load
                                            // runs in the activity's lifecycleScope and resumes
                                            // the waiting caller with its result.
                                            continuation.resume(
                                                BytedanceDpUtils.loadCustomVideoCard(
                                                    activity,
                                                    itemClick,
                                                    dislikeBlock
                                                )
                                            )
                                        } == null
                                    ) {
                                        continuation.resume(null)
                                    }
                                } ?: continuation.resume(null)
                            }
                            }
                        })
                    } ?: continuation.resume(null)
                }
            }
        }

        /**
         * 获取小视频卡片 Element
         *
         * 穿山甲内容尚未初始化完成时，等待初始化结果后再加载
         */
        @JvmStatic
        suspend fun loadSmallVideoCard(
            activity: WeakReference<FragmentActivity>,
            itemClick: () -> Unit,
            dislikeBlock: (String) -> Unit
        ): IDPElement? {
            // Follows the same protocol as loadCustomVideoCard and shares the same
            // bytedanceDspInitStatus, so one DPSdk start serves both kinds of card.
            if (SdkAppInstance.appViewModel.bytedanceDspInitStatus.value == null) {
                initBytedanceDpInternal()
            }
            // Like the read in loadCustomVideoCard, this can still return the pre-call value when
            // initBytedanceDpInternal ran off the main thread.
            val status = SdkAppInstance.appViewModel.bytedanceDspInitStatus.value
            if (status == 0) return null
            return if (status == 1) {
                BytedanceDpUtils.loadSmallVideoCard(activity, itemClick, dislikeBlock)
            } else {
                // Suspends until the status reaches 0 (resume with null) or 1 (load), observing
                // through the caller's activity. A missing activity resumes with null at once.
                suspendCancellableCoroutine { continuation ->
                    activity.get()?.also { observeActivity ->
                        SdkAppInstance.appViewModel.bytedanceDspInitStatus.observe(observeActivity,
                            object : Observer<Int?> {
                            override fun onChanged(it: Int?) {
                            // Detaching on 0 or 1 keeps this observer from firing again after the
                            // continuation has already resumed.
                            if (it == 0 || it == 1) {
                                SdkAppInstance.appViewModel.bytedanceDspInitStatus.removeObserver(this)
                            }
                            if (it == 0) {
                                continuation.resume(null)
                            } else if (it == 1) {
                                // The activity may have been destroyed while start-up ran, so the
                                // weak reference is checked again before launching the load.
                                activity.get()?.also { latestActivity ->
                                    if (
                                        latestActivity.lifecycleScope.launch {
                                            // The card load runs in the activity's lifecycleScope,
                                            // and its result resumes the suspended caller.
                                            continuation.resume(
                                                BytedanceDpUtils.loadSmallVideoCard(
                                                    activity,
                                                    itemClick,
                                                    dislikeBlock
                                                )
                                            )
                                        } == null
                                    ) {
                                        continuation.resume(null)
                                    }
                                } ?: continuation.resume(null)
                            }
                            }
                        })
                    } ?: continuation.resume(null)
                }
            }
        }
    }
}

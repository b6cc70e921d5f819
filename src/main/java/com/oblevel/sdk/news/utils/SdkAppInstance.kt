/*
 * Keeps process-wide SDK state in one singleton: the context and keys from the host, optional
 * providers, Baidu, Bytedance and KS settings, UI preferences, and shared networking objects. The
 * lateinit context must be assigned before anything reads sharedPreferences or the Baidu accessors
 * built on it. The Moshi instance feeds the Retrofit converter factory. The three OkHttp clients
 * share one logging interceptor and differ in connect timeout and in whether OblevelIpInterceptor
 * is added. Each network object is built once, on first access.
 */
package com.oblevel.sdk.news.utils

import android.content.Context
import android.content.SharedPreferences

import com.oblevel.sdk.news.data.bean.NewsResultBean
import com.oblevel.sdk.news.provider.AnalyticsProvider
import com.oblevel.sdk.news.provider.ClickActionProvider
import com.oblevel.sdk.news.provider.LocationProvider
import com.oblevel.sdk.news.provider.OaidProvider
import com.oblevel.sdk.news.ui.share.ShareConfig

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Deferred

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.converter.moshi.MoshiConverterFactory

import logging.AppLogger

import com.oblevel.sdk.news.utils.moshi.DateFormatAdapter
import com.oblevel.sdk.news.utils.moshi.EmptyObjectAsNullTypeAdapterFactory
import com.oblevel.sdk.news.utils.moshi.EnumIntTypeAdapterFactory
import com.oblevel.sdk.news.utils.moshi.EnumStringTypeAdapterFactory
import com.oblevel.sdk.news.utils.moshi.SourceTypeAdapterFactory

import java.util.concurrent.TimeUnit

object SdkAppInstance {

    /**
     * Assign this before the first read of sharedPreferences; reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context
    lateinit var appId: String
    lateinit var apiKey: String

    var firstNewsList: NewsResultBean? = null
    var firstNewsListDeferred: Deferred<NewsResultBean?>? = null

    lateinit var appViewModel: SdkAppViewModel
    var analyticsProvider: AnalyticsProvider? = null
    var clickActionProvider: ClickActionProvider? = null
    var locationProvider: LocationProvider? = null
    var oaidProvider: OaidProvider? = null
    var oaid: String? = null
    var oaidMd5: String? = null
    var configAssetsFileName: String? = null
    var sdkConfig: SdkConfig? = null

    var baiduAppsid: String? = null
    var baiduNewsAppsId: String? = null
    var baiduNovelAppName: String? = null

    var bytedanceAdAppId: String? = null
    var bytedanceAdAppName: String? = null
    var bytedanceAdUseTextureView: Boolean = false
    var bytedanceAdOffset: Int = 0
    var bytedanceDebug: Boolean = false
    var bytedanceAssetsFileName: String? = null
    var bytedanceNovelAppName: String? = null

    var ksAppId: String? = null
    var ksAppName: String? = null
    var ksDebug: Boolean = false

    var channel: String? = null
    var ip: String? = null

    var canWebViewDownload = false

    var shareConfig: ShareConfig? = null

    var isReview: Boolean = false

    /**
     * 默认全部广告
     */
    var adType: AdType = AdType.MIX

    /**
     * APP是否为深色模式。
     */
    var isDarkMode: Boolean = false

    /**
     * 是否弹窗确认下载，默认为是
     */
    var showDownloadConfirmDialog: Boolean = true

    /**
     * 是否拦截webView的图片加载
     */
    var blockImages: Boolean = false

    /**
     * 正文字体大小
     */
    var newsDetailFontSize: FontSize = FontSize.REGULAR

    /**
     * 全局字体大小
     */
    var globalFontSize: FontSize = newsDetailFontSize

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. Once
     * lastBaiduNewsAppsId has been read, its cached value is not refreshed by this call.
     */
    fun saveLastBaiduNewsAppsId(appsId: String) {
        sharedPreferences.edit().putString("baidu_news_apps_id", appsId).apply()
    }

    /**
     * Read once on first access and then cached for the life of the process. It only reflects a
     * save made earlier in the same run if that save happened before the first read.
     */
    val lastBaiduNewsAppsId: String? by lazy { sharedPreferences.getString("baidu_news_apps_id", null) }

    fun saveLastBaiduNewsLocal(lastNewsString: String) {
        sharedPreferences.edit().putString("baidu_news_location", lastNewsString).apply()
    }

    /**
     * Unlike lastBaiduNewsAppsId, this reads preferences on every call, so it sees a value from
     * saveLastBaiduNewsLocal right away. It returns null when nothing has been stored.
     */
    fun getLastBaiduNewsLocal(): String? {
        return sharedPreferences.getString("baidu_news_location", null)
    }

    /**
     * The file name is BuildConfig.APPLICATION_ID followed by _preferences, opened in private
     * mode.
     */
    val sharedPreferences: SharedPreferences by lazy {
        applicationContext.getSharedPreferences(
            "${BuildConfig.APPLICATION_ID}_preferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Moshi consults factories in the order added, so the custom enum, date, empty-object and
     * source adapters win. KotlinJsonAdapterFactory goes last as the reflective fallback for
     * Kotlin classes that no earlier adapter handles.
     */
    val moshi: Moshi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Moshi.Builder()
            .add(EnumIntTypeAdapterFactory())
            .add(EnumStringTypeAdapterFactory())
            .add(DateFormatAdapter())
            .add(EmptyObjectAsNullTypeAdapterFactory())
            .add(SourceTypeAdapterFactory())
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * Wraps the shared moshi instance, so Retrofit services decode with the same adapter set.
     */
    val moshiConverterFactory: MoshiConverterFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MoshiConverterFactory.create(moshi)
    }

    // Logs full request and response bodies only when debug logging is on
    private val httpLoggingInterceptor: HttpLoggingInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HttpLoggingInterceptor().apply {
            level = if (AppLogger.isDebug()) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }

    /**
     * Only this client adds OblevelIpInterceptor; only the connect timeout is set, so read and
     * write timeouts keep OkHttp defaults.
     */
    val okHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The logging interceptor is added first, so it records the request before
        // OblevelIpInterceptor runs and the response after it returns.
        OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(OblevelIpInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Unlike okHttpClient, this and threeSecondOkHttpClient skip OblevelIpInterceptor.
     */
    val oneSecondOkHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(1, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Same as oneSecondOkHttpClient except for the three-second connect limit. It reuses the
     * shared logging interceptor, so its log level is the one fixed when that interceptor was
     * first built.
     */
    val threeSecondOkHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(3, TimeUnit.SECONDS)
            .build()
    }
}

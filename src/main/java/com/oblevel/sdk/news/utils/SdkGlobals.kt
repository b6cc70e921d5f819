/*
 * Holds process-wide SDK state: lateinit context and identity fields, nullable optional providers
 * and settings, and lazily built shared objects. The lazies depend on each other. gson feeds
 * converterFactory, and loggingInterceptor is shared by httpClient, slowHttpClient and
 * fastHttpClient. preferences reads applicationContext. Each lazy is built on first access and
 * reused afterwards.
 */
package com.oblevel.sdk.news.utils

import android.content.Context
import android.content.SharedPreferences
import com.oblevel.sdk.news.provider.AnalyticsProvider
import com.oblevel.sdk.news.provider.ClickActionProvider
import com.oblevel.sdk.news.provider.LocationProvider
import com.oblevel.sdk.news.provider.OaidProvider
import com.oblevel.sdk.news.ui.share.ShareConfig
import com.oblevel.sdk.news.utils.gson.EmptyObjectAsNullTypeAdapterFactory
import com.oblevel.sdk.news.utils.gson.NullableTypAdapterFactory
import g.l.c.k_2
import g.l.c.l_2
import news.log.NewsLog
import o.c0
import java.util.concurrent.TimeUnit

internal object SdkGlobals {
    /**
     * Reading any of these four lateinit fields before assignment throws
     * UninitializedPropertyAccessException, so they must be set before any other use.
     */
    internal lateinit var applicationContext: Context
    internal lateinit var appId: String
    internal lateinit var appKey: String
    internal lateinit var appViewModel: SdkAppViewModel

    internal var deviceToken: String? = null
    internal var userAgent: String? = null
    internal var analyticsProvider: AnalyticsProvider? = null
    internal var locationProvider: LocationProvider? = null
    internal var channel: String? = null
    internal var shareManager: ShareConfig? = null

    internal var debugMode: Boolean = false
    internal var sdkToken: String? = null
    internal var accountId: String? = null
    internal var oaidProvider: OaidProvider? = null
    internal var clickActionProvider: ClickActionProvider? = null
    internal var region: String? = null

    /**
     * Built once under a lock and reused; the builder gets a date pattern and two adapter
     * factories before a() finishes it.
     */
    val gson: k_2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = l_2()
        builder.h = "yyyy-MM-dd HH:mm:ss"
        builder.e.add(NullableTypAdapterFactory())
        builder.e.add(EmptyObjectAsNullTypeAdapterFactory())
        builder.a()
    }

    /**
     * Depends on gson, so first access also builds gson.
     */
    internal val converterFactory: q.g0.a.a by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        q.g0.a.a(gson)
    }

    /**
     * Uses the same loggingInterceptor as the other two clients, but only this one adds
     * SdkInterceptor. It passes 10 seconds to b, where slowHttpClient passes 3 and fastHttpClient
     * passes 1.
     */
    internal val httpClient: c0 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = c0.b()
        builder.a(loggingInterceptor)
        builder.a(SdkInterceptor())
        builder.b(10L, TimeUnit.SECONDS)
        c0(builder)
    }

    /**
     * This lazy uses the default mode, which is also synchronized; first access needs
     * applicationContext already set.
     */
    internal val preferences: SharedPreferences by lazy {
        applicationContext.getSharedPreferences("oblevel_sdk", Context.MODE_PRIVATE)
    }
    internal val slowHttpClient: c0 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = c0.b()
        builder.a(loggingInterceptor)
        builder.b(3L, TimeUnit.SECONDS)
        c0(builder)
    }

    internal val fastHttpClient: c0 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = c0.b()
        builder.a(loggingInterceptor)
        builder.b(1L, TimeUnit.SECONDS)
        c0(builder)
    }

    internal var retryCount: Int = 0

    private val loggingInterceptor: o.n0.b by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        o.n0.b().apply {
            // The level is chosen from NewsLog.enabled once, on first access.
            c = if (NewsLog.enabled) o.n0.b.a.BODY else o.n0.b.a.NONE
        }
    }
}

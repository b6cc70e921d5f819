package com.oblevel.sdk.news.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics

/**
 * What the news module reads about the device: its OAID (from the host's OaidProvider), screen
 * width, network and the app's version.
 */
object DeviceInfoUtils {

    /**
     * The OAID as far as known; the first call asks the host's provider, which answers later.
     */
    fun getOaid(): String? {
        if (SdkAppInstance.oaid == null) {
            SdkAppInstance.oaidProvider?.getOaid { oaid ->
                SdkAppInstance.oaid = oaid
                SdkAppInstance.oaidMd5 = oaid?.md5()
            }
        }
        return SdkAppInstance.oaid
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    fun getScreenWidthInPx(context: Context): Int = getDisplayMetrics(context).widthPixels

    fun getScreenWidthInDp(context: Context = SdkAppInstance.applicationContext): Int =
        (getScreenWidthInPx(context) / getDisplayMetrics(context).density).toInt()

    val screenWidthInDp: Int
        get() = getScreenWidthInDp()

    fun getNetworkConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /**
     * True on a metered connection (mobile data), where videos do not start by themselves.
     */
    fun isConnectionExpensive(context: Context = SdkAppInstance.applicationContext): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isActiveNetworkMetered

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Long = getVersionCodeInt(context).toLong()

    fun getVersionCodeInt(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }
}

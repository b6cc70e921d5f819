package com.oblevel.sdk.news.utils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the device address that the module's backend calls go out from (SdkAppInstance.ip).
 */
class OblevelIpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        chain.connection()?.socket()?.localAddress?.hostAddress?.let { SdkAppInstance.ip = it }
        return chain.proceed(chain.request())
    }
}

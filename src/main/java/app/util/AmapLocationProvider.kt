package app.util

import android.content.Context
import app.AppInstance
import com.oblevel.sdk.news.provider.LocationProvider
import com.oblevel.sdk.news.provider.ResultCallback
import g.f.a.a.b
import g.o.i3
import location.amap.LocationResultListener

class AmapLocationProvider(val context: Context) : LocationProvider {
    /**
     * Stores a non-blank result in AppInstance.channelName before forwarding it; null or blank
     * results are forwarded without being stored.
     */
    class CachingResultCallback(val callback: ResultCallback) : ResultCallback {
        override fun onResult(result: String?) {
            if (!result.isNullOrBlank()) {
                AppInstance.channelName = result
            }
            callback.onResult(result)
        }
    }

    override fun getLocationInfo(callback: ResultCallback) {
        val resultCallback = CachingResultCallback(callback)
        val client = b(context)
        val listener = LocationResultListener(client, resultCallback)
        // Register the listener with the client's internal manager
        try {
            if (client.b != null) {
                try {
                    client.b.c(1002, listener, 0L)
                } catch (e: Throwable) {
                    i3.f(e, "ALManager", "setLocationListener")
                }
            }
        } catch (e: Throwable) {
            i3.f(e, "AMapLocationClient", "setLocationListener")
        }
        client.a()
    }
}

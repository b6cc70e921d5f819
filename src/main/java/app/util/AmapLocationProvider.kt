/*
 * Supplies location info to the news SDK by starting a new AMap location client on each request
 * and attaching an AmapLocationListener to it. The listener reports through CachingResultCallback,
 * which keeps a non-blank result in AppContext.channelName before handing it on to the caller's
 * callback.
 */
package app.util

import android.content.Context
import app.bootstrap.AppContext
import com.oblevel.sdk.news.provider.LocationProvider
import com.oblevel.sdk.news.provider.ResultCallback
import com.amap.api.location.AMapLocationClient
import location.amap.AmapLocationListener

class AmapLocationProvider(val context: Context) : LocationProvider {
    /**
     * Stores a non-blank result in AppContext.channelName before forwarding it; null or blank
     * results are forwarded without being stored.
     */
    class CachingResultCallback(val callback: ResultCallback) : ResultCallback {
        override fun onResult(result: String?) {
            if (!result.isNullOrBlank()) {
                AppContext.channelName = result
            }
            callback.onResult(result)
        }
    }

    override fun getLocationInfo(callback: ResultCallback) {
        // Wrapping the callback first means the listener only ever reports through the caching
        // step.
        val resultCallback = CachingResultCallback(callback)
        val client = AMapLocationClient(context)
        val listener = AmapLocationListener(client, resultCallback)
        client.setLocationListener(listener)
        client.startLocation()
    }
}

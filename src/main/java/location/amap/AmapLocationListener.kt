/*
 * One-shot AMap location listener: on the first update it stops the AMapLocationClient it was
 * built with, then passes the city, or an empty string on error, to the ResultCallback. Stopping
 * comes before delivery, so the callback runs after further updates have been requested to stop.
 */
package location.amap

import com.oblevel.sdk.news.provider.ResultCallback
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener

class AmapLocationListener(
    private val locationClient: AMapLocationClient,
    private val resultCallback: ResultCallback
) : AMapLocationListener {
    override fun onLocationChanged(amapLocation: AMapLocation) {
        // 定位完成后停止定位
        locationClient.stopLocation()
        // Any nonzero errorCode delivers an empty string instead of the city.
        if (amapLocation.errorCode == 0) {
            resultCallback.onResult(amapLocation.city)
        } else {
            resultCallback.onResult("")
        }
    }
}

package location.amap

import com.oblevel.sdk.news.provider.ResultCallback
import g.f.a.a.a
import g.f.a.a.b
import g.f.a.a.d

class AmapLocationListener(
    private val locationClient: b,
    private val resultCallback: ResultCallback
) : d {
    override fun a(amapLocation: a) {
        // 定位完成后停止定位
        locationClient.b()
        // Any nonzero m delivers an empty string instead of b.
        if (amapLocation.m == 0) {
            resultCallback.onResult(amapLocation.b)
        } else {
            resultCallback.onResult("")
        }
    }
}

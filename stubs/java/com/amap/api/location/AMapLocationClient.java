// Stand-in for the AMap location SDK com.amap.api.location, written for this project: the real
// library (Maven Central com.amap.api:location) loads under Robolectric but never answers there
// (5.5.0 waits on its location service; 6.x and 11.x refuse to start without privacy calls the
// app never makes). Only the members the app calls. There is no location fix on this machine:
// startLocation answers the listener, on the main thread, with errorCode 12 (no permission).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        if (context == null) throw new IllegalArgumentException("Context参数不能为null");
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) throw new IllegalArgumentException("listener参数不能为null");
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) listener.onLocationChanged(new AMapLocation(12, null));
        });
    }

    public void stopLocation() {
        started = false;
    }
}

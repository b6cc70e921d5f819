// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import stubs.ads.PlainAd;

public class ExpressInterstitialAd {
    private final String adPlaceId;
    private ExpressInterstitialListener l;
    private boolean ready;

    public ExpressInterstitialAd(Context c, String adPlaceId) { this.adPlaceId = adPlaceId; }

    public void setDialogFrame(boolean frame) {}

    public void setLoadListener(ExpressInterstitialListener l) { this.l = l; }

    public void load() {
        PlainAd.load(PlainAd.has(adPlaceId), () -> {
            ready = true;
            l.onADLoaded();
            l.onAdCacheSuccess();
        }, () -> l.onNoAd(0, "no ad"));
    }

    public boolean isReady() { return ready; }

    public void show(Activity a) {
        // The stub fires exposure and close together, unlike the SDK, where close waits for the
        // user.
        PlainAd.post(() -> {
            ready = false;
            l.onADExposed();
            l.onAdClose();
        });
    }

    public void destroy() {}
}

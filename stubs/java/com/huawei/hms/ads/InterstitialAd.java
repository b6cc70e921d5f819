// Stand-in for the ad SDK com.huawei.hms.ads, written for this project.
// A load with an ad id delivers one plain ad on the main thread; showing runs opened, impression, closed.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import stubs.ads.PlainAd;

public class InterstitialAd {
    private String adId;
    private AdListener l = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context c) {}

    public void setAdId(String adId) { this.adId = adId; }

    public void setAdListener(AdListener l) { this.l = l; }

    public void loadAd(AdParam param) {
        PlainAd.load(PlainAd.has(adId), () -> {
            loaded = true;
            l.onAdLoaded();
        }, () -> l.onAdFailed(3));
    }

    public boolean isLoaded() { return loaded; }

    public void show(Activity a) {
        PlainAd.post(() -> {
            loaded = false;
            l.onAdOpened();
            l.onAdImpression();
            l.onAdClosed();
        });
    }
}

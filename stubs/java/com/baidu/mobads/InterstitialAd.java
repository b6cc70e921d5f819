// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import stubs.ads.PlainAd;

public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener l;

    public InterstitialAd(Context c, String adPlaceId) { this.adPlaceId = adPlaceId; }

    public void setListener(InterstitialAdListener l) { this.l = l; }

    public void loadAd() { PlainAd.load(PlainAd.has(adPlaceId), () -> l.onAdReady(), () -> l.onAdFailed("no ad")); }

    public void showAd(Activity a) {
        // The stub fires present and dismiss together, unlike the SDK, which dismisses only when
        // the user closes.
        PlainAd.post(() -> {
            l.onAdPresent();
            l.onAdDismissed();
        });
    }
}

// Stand-in for the ad SDK com.jd.ad.sdk, written for this project.
// A load with a placement id delivers one plain ad on the main thread; showing runs exposure, dismissed.
package com.jd.ad.sdk.imp.interstitial;

import android.app.Activity;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;
import stubs.ads.PlainAd;

public class JadInterstitial {
    private final Activity a;
    private final JadPlacementParams params;
    private final JadListener l;

    public JadInterstitial(Activity a, JadPlacementParams params, JadListener l) {
        this.a = a;
        this.params = params;
        this.l = l;
    }

    public void loadAd() {
        PlainAd.load(PlainAd.has(params.getPlacementId()), () -> {
            l.onAdLoadSuccess();
            l.onAdRenderSuccess(PlainAd.view(a, null));
        }, () -> l.onAdLoadFailed(1, "no ad"));
    }

    public void showInterstitialAd(Activity a) {
        PlainAd.post(() -> {
            l.onAdExposure();
            l.onAdDismissed();
        });
    }

    public void destroy() {}
}

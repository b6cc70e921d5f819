// Stand-in for the ad SDK com.qq.e, written for this project.
// fetchAndShowIn shows a plain view for five seconds (ticking each second), then dismisses.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;
import stubs.ads.PlainAd;

public class SplashAD {
    private final Activity a;
    private final String posId;
    private final SplashADListener l;

    public SplashAD(Activity a, String posId, SplashADListener l, int fetchDelay) {
        this.a = a;
        this.posId = posId;
        this.l = l;
    }

    public void fetchAndShowIn(ViewGroup container) {
        PlainAd.load(PlainAd.has(posId), () -> {
            l.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
            container.removeAllViews();
            container.addView(PlainAd.splash(a, 5, () -> {
                l.onADPresent();
                l.onADExposure();
            }, left -> l.onADTick(left * 1000L), l::onADDismissed));
        }, () -> l.onNoAD(new AdError(5004, "no ad")));
    }

    public String getECPMLevel() { return ""; }
}

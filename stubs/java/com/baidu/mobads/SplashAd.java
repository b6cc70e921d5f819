// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
// Constructing it loads; with an id it shows a plain view in the container for five seconds, then dismisses.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import stubs.ads.PlainAd;

public class SplashAd {
    public SplashAd(Context c, ViewGroup container, SplashLpCloseListener l, String adPlaceId, boolean canClick) {
        PlainAd.load(PlainAd.has(adPlaceId), () -> {
            l.onADLoaded();
            container.addView(PlainAd.splash(c, 5, l::onAdPresent, null, l::onAdDismissed));
        }, () -> l.onAdFailed("no ad"));
    }

    public void destroy() {}
}

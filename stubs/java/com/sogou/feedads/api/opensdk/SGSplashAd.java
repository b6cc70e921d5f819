// Stand-in for the ad SDK com.sogou.feedads, written for this project.
// The splash view counts down its seconds once shown, then reports time over and next.
package com.sogou.feedads.api.opensdk;

import android.content.Context;
import android.view.View;
import stubs.ads.PlainAd;

public class SGSplashAd {
    private final Context c;
    private int seconds = 5;

    public SGSplashAd(Context c) { this.c = c; }

    public SGSplashAd setCountDownTime(int seconds) {
        this.seconds = seconds;
        return this;
    }

    public SGSplashAd setCanSkip(boolean canSkip) { return this; }

    public View getSGSplashView(AdInteractionListener l) {
        return PlainAd.splash(c, seconds, l::onAdShow, l::onAdTick, () -> {
            l.onAdTimeOver();
            l.onNext();
        });
    }

    public interface AdInteractionListener {
        void onAdShow();
        void onAdTick(int secondsLeft);
        void onAdTimeOver();
        void onNext();
        void onAdClick();
        void onAdClickSkip();
        void onAdClickDownLoad();
        void onAdClose();
        void onAdError(SGAdError error);
    }
}

// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.export.i;

import com.kwad.sdk.splashscreen.KsSplashScreenFragment;

public class KsSplashScreenAd {
    KsSplashScreenAd() {}

    public KsSplashScreenFragment getFragment(SplashScreenAdInteractionListener l) { return new KsSplashScreenFragment(l); }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String msg);
        void onAdShowStart();
        void onAdShowEnd();
        void onSkippedAd();
    }
}

// Stand-in for the ad SDK com.kwad.sdk, written for this project: the newer API.
package com.kwad.sdk.api;

import android.app.Activity;
import stubs.ads.PlainAd;

public class KsInterstitialAd {
    private AdInteractionListener l;

    KsInterstitialAd() {}

    public void setAdInteractionListener(AdInteractionListener l) { this.l = l; }

    public void showInterstitialAd(Activity a, KsVideoPlayConfig config) {
        PlainAd.post(() -> {
            if (l == null) return;
            l.onAdShow();
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onAdClosed();
            l.onPageDismiss();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayError(int what, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
    }
}

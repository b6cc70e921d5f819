// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import stubs.ads.PlainAd;

public class TTSplashAd {
    private AdInteractionListener l;
    private View view;

    /**
     * Only show and time-over ever reach the listener; unlike the real SDK, clicks and skips are
     * never reported.
     */
    TTSplashAd(Context c) {
        view = PlainAd.splash(c, 5, () -> {
            if (l != null) l.onAdShow(view, 1);
        }, null, () -> {
            if (l != null) l.onAdTimeOver();
        });
    }

    public View getSplashView() { return view; }

    public void setSplashInteractionListener(AdInteractionListener l) { this.l = l; }

    public interface AdInteractionListener {
        void onAdClicked(View v, int type);
        void onAdShow(View v, int type);
        void onAdSkip();
        void onAdTimeOver();
    }
}

// Stand-in for the ad SDK com.sogou.feedads, written for this project.
package com.sogou.feedads.api.opensdk;

import stubs.ads.PlainAd;

public class SGInsertAd {
    private AdInteractionListener l;

    public void setCanClose(boolean canClose) {}

    public void setSGInsertInteractionListener(AdInteractionListener l) { this.l = l; }

    /**
     * Shows nothing; show then close arrive at once, unlike real interstitials.
     */
    public void showSGInsertView() {
        PlainAd.post(() -> {
            if (l == null) return;
            l.onAdShow();
            l.onAdClose();
        });
    }

    public void destroy() {}

    public interface AdInteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClickDownLoad();
        void onAdClose();
        void onAdError(SGAdError error);
    }
}

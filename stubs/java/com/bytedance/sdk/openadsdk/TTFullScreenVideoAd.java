// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import stubs.ads.PlainAd;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener l;

    TTFullScreenVideoAd() {}

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { this.l = l; }

    public void setDownloadListener(TTAppDownloadListener listener) {}

    /**
     * Plays no video: the stub fires show, complete and close at once, whereas the real SDK
     * reports them as playback goes.
     */
    public void showFullScreenVideoAd(Activity a) {
        PlainAd.post(() -> {
            if (l == null) return;
            l.onAdShow();
            l.onVideoComplete();
            l.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }
}

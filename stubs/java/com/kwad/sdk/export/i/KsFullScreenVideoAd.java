// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.export.i;

import android.app.Activity;
import com.kwad.sdk.video.VideoPlayConfig;
import stubs.ads.PlainAd;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener l;

    KsFullScreenVideoAd() {}

    public boolean isAdEnable() { return true; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { this.l = l; }

    public void showFullScreenVideoAd(Activity a, VideoPlayConfig config) {
        PlainAd.post(() -> {
            if (l == null) return;
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();
        void onVideoPlayStart();
        void onVideoPlayEnd();
        void onVideoPlayError(int what, int extra);
        void onSkippedVideo();
        void onPageDismiss();
    }
}

// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.export.i;

import android.app.Activity;
import com.kwad.sdk.video.VideoPlayConfig;
import stubs.ads.PlainAd;

public class KsRewardVideoAd {
    private RewardAdInteractionListener l;

    KsRewardVideoAd() {}

    public boolean isAdEnable() { return true; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { this.l = l; }

    public void showRewardVideoAd(Activity a, VideoPlayConfig config) {
        PlainAd.post(() -> {
            if (l == null) return;
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onRewardVerify();
            l.onPageDismiss();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int what, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onRewardVerify();
    }
}

// Stand-in for the ad SDK com.kwad.sdk, written for this project: the newer API.
package com.kwad.sdk.api;

import android.app.Activity;
import stubs.ads.PlainAd;

public class KsRewardVideoAd {
    private RewardAdInteractionListener l;

    KsRewardVideoAd() {}

    public boolean isAdEnable() { return true; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { this.l = l; }

    public void showRewardVideoAd(Activity a, KsVideoPlayConfig config) {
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
        void onVideoSkipToEnd(long playDuration);
        void onRewardVerify();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onExtraRewardVerify(int extraRewardType);
    }
}

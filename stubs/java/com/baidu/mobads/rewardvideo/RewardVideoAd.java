// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import stubs.ads.PlainAd;

public class RewardVideoAd {
    private final String adPlaceId;
    private final RewardVideoAdListener l;
    private boolean ready;

    public RewardVideoAd(Context c, String adPlaceId, RewardVideoAdListener l, boolean useSurfaceView) {
        this.adPlaceId = adPlaceId;
        this.l = l;
    }

    public void load() {
        PlainAd.load(PlainAd.has(adPlaceId), () -> {
            ready = true;
            l.onVideoDownloadSuccess();
        }, () -> l.onAdFailed("no ad"));
    }

    public boolean isReady() { return ready; }

    public void show() {
        // The stub reports show, completion and close at once, unlike the SDK, where these follow
        // the video's playback and the user's close.
        PlainAd.post(() -> {
            ready = false;
            l.onAdShow();
            l.playCompletion();
            l.onAdClose(1f);
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
    }
}

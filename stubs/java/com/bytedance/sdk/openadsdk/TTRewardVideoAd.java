// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
// Showing runs shown, video completed, reward verified (both generations' forms), closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import stubs.ads.PlainAd;

public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener l;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setShowDownLoadBar(boolean show) {}

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { this.l = l; }

    /**
     * Plays no video and waits for no user: every callback runs at once, with the reward always
     * verified, while the real SDK reports these as playback and rewarding happen.
     */
    public void showRewardVideoAd(Activity a) {
        PlainAd.post(() -> {
            if (l == null) return;
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, rewardAmount, rewardName);
            l.onRewardVerify(true, rewardAmount, rewardName, 0, "");
            l.onRewardArrived(true, 0, new Bundle());
            l.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onSkippedVideo();
        default void onRewardVerify(boolean verify, int amount, String name) {}
        default void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {}
        default void onRewardArrived(boolean valid, int rewardType, Bundle extra) {}
    }
}

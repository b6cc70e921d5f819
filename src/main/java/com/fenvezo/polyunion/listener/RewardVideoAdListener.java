package com.fenvezo.polyunion.listener;

/**
 * What an AdView with a reward video reports to the screen that asked for it.
 */
public interface RewardVideoAdListener {
    void onAdReady();

    void onVideoCached();

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onAdReward();

    void onAdClose();

    void onAdFailed(String error);
}

// Stand-in for the ad SDK com.huawei.hms.ads, written for this project.
package com.huawei.hms.ads.reward;

public interface RewardAdListener {
    void onRewardAdLoaded();
    void onRewardAdFailedToLoad(int errorCode);
    void onRewardAdOpened();
    void onRewardAdStarted();
    void onRewardAdCompleted();
    void onRewarded(Reward reward);
    void onRewardAdClosed();
    void onRewardAdLeftApp();
}

// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();
    void onAdPresent();
    void onAdClick(InterstitialAd ad);
    void onAdDismissed();
    void onAdFailed(String reason);
}

// Stand-in for the ad SDK com.qq.e, written for this project.
// The render callbacks, which only the newer generation implements, are defaults.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    void onVideoCached();
    void onNoAD(AdError error);
    void onADOpened();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADClosed();
    default void onRenderSuccess() {}
    default void onRenderFail() {}
}

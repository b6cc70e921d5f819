// Stand-in for the ad SDK com.sogou.feedads, written for this project.
package com.sogou.feedads.api.opensdk;

public interface SGAdNative {
    interface SGSplashAdListener {
        void onError(SGAdError error);
        void onSGSplashLoad(SGSplashAd ad);
    }

    interface SGBannerAdListener {
        void onError(SGAdError error);
        void onSGBannerLoad(SGBannerAd ad);
    }

    interface SGInsertAdListener {
        void onError(SGAdError error);
        void onSGInsertLoad(SGInsertAd ad);
    }
}

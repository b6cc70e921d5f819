// Stand-in for the ad SDK com.sogou.feedads, written for this project.
package com.sogou.feedads.api;

import com.sogou.feedads.api.opensdk.SGAdError;

public interface RewardVideoAdViewListener {
    void onAdLoad();
    void onVideoCached();
    void onAdShow();
    void onVideoComplete();
    void onReward();
    void onAdClose();
    void onAdClick();
    void onAdClickDownLoad();
    void onAdError(SGAdError error);
}

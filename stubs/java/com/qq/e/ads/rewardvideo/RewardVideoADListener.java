// Stand-in for the ad SDK com.qq.e, written for this project.
// onReward() is the older generation's form, onReward(Map) the newer one's; both are defaults.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;
import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();
    void onVideoCached();
    void onADShow();
    void onADExpose();
    void onADClick();
    void onADClose();
    void onVideoComplete();
    void onError(AdError error);
    default void onReward() {}
    default void onReward(Map<String, Object> info) {}
}

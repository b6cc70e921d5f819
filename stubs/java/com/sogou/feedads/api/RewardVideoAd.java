// Stand-in for the ad SDK com.sogou.feedads, written for this project.
// Showing runs shown, video completed, reward, closed.
package com.sogou.feedads.api;

import android.app.Activity;
import com.sogou.feedads.api.opensdk.SGAdError;
import java.util.List;
import stubs.ads.PlainAd;

public class RewardVideoAd {
    private final String slotId;
    private final RewardVideoAdViewListener l;

    public RewardVideoAd(String appId, String slotId, List<Integer> templates, Activity a, RewardVideoAdViewListener l) {
        this.slotId = slotId;
        this.l = l;
    }

    public void loadAd() {
        PlainAd.load(PlainAd.has(slotId), () -> {
            l.onAdLoad();
            l.onVideoCached();
        }, () -> l.onAdError(new SGAdError(1, "no ad")));
    }

    /**
     * Plays no video: all four events come in one post, unlike a real reward video.
     */
    public void showAd() {
        PlainAd.post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onReward();
            l.onAdClose();
        });
    }
}

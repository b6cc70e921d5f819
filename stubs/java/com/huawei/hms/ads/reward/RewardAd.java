// Stand-in for the ad SDK com.huawei.hms.ads, written for this project.
// Showing runs opened, started, completed, rewarded, closed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import com.huawei.hms.ads.AdParam;
import stubs.ads.PlainAd;

public class RewardAd {
    private RewardAdListener l;
    private boolean loaded;

    public RewardAd(Context c, String adId) {}

    public void setRewardAdListener(RewardAdListener l) { this.l = l; }

    public void loadAd(String adId, AdParam param) {
        PlainAd.load(PlainAd.has(adId), () -> {
            loaded = true;
            l.onRewardAdLoaded();
        }, () -> l.onRewardAdFailedToLoad(3));
    }

    public boolean isLoaded() { return loaded; }

    /**
     * Shows nothing: every callback fires in one go, whereas the real SDK plays a rewarded video
     * first.
     */
    public void show(Activity a) {
        PlainAd.post(() -> {
            loaded = false;
            l.onRewardAdOpened();
            l.onRewardAdStarted();
            l.onRewardAdCompleted();
            l.onRewarded(new Reward());
            l.onRewardAdClosed();
        });
    }

    public void destroy() {}
}

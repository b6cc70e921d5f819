// Stand-in for the ad SDK com.qq.e, written for this project.
// Showing runs shown, exposure, video completed, reward (both generations' forms), closed.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import stubs.ads.PlainAd;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener l;
    private boolean loaded, shown;

    public RewardVideoAD(Context c, String posId, RewardVideoADListener l, boolean volumeOn) {
        this.posId = posId;
        this.l = l;
    }

    public void loadAD() {
        PlainAd.load(PlainAd.has(posId), () -> {
            loaded = true;
            l.onADLoad();
            l.onVideoCached();
        }, () -> l.onError(new AdError(5004, "no ad")));
    }

    public void showAD() {
        PlainAd.post(() -> {
            shown = true;
            l.onADShow();
            l.onADExpose();
            l.onVideoComplete();
            l.onReward();
            l.onReward(new HashMap<>());
            l.onADClose();
        });
    }

    public boolean hasShown() { return shown; }

    public boolean isValid() { return loaded && !shown; }

    public long getExpireTimestamp() { return SystemClock.elapsedRealtime() + 1800000L; }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {}
}

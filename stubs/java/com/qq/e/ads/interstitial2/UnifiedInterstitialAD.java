// Stand-in for the ad SDK com.qq.e, written for this project.
// Every show form runs opened, exposure, closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import stubs.ads.PlainAd;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener l;
    private boolean loaded, shown;

    public UnifiedInterstitialAD(Activity a, String posId, UnifiedInterstitialADListener l) {
        this.posId = posId;
        this.l = l;
    }

    public void loadAD() {
        PlainAd.load(PlainAd.has(posId), () -> {
            loaded = true;
            l.onADReceive();
            l.onVideoCached();
            l.onRenderSuccess();
        }, () -> l.onNoAD(new AdError(5004, "no ad")));
    }

    public void loadFullScreenAD() { loadAD(); }

    public void show() {
        PlainAd.post(() -> {
            shown = true;
            l.onADOpened();
            l.onADExposure();
            l.onADClosed();
        });
    }

    public void show(Activity a) { show(); }

    public void showAsPopupWindow() { show(); }

    public void showAsPopupWindow(Activity a) { show(); }

    public void showFullScreenAD(Activity a) { show(); }

    public boolean isValid() { return loaded && !shown; }

    public void setVideoOption(VideoOption option) {}

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {}

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {}

    public void close() {}

    public void destroy() {}
}

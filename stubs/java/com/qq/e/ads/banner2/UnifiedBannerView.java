// Stand-in for the ad SDK com.qq.e, written for this project.
// loadAD puts one plain view inside the banner; it reports its exposure when attached.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import com.qq.e.comm.util.AdError;
import stubs.ads.PlainAd;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener l;

    public UnifiedBannerView(Activity a, String posId, UnifiedBannerADListener l) {
        super(a);
        this.posId = posId;
        this.l = l;
    }

    public void setRefresh(int seconds) {}

    public void loadAD() {
        PlainAd.load(PlainAd.has(posId), () -> {
            removeAllViews();
            addView(PlainAd.view(getContext(), l::onADExposure));
            l.onADReceive();
        }, () -> l.onNoAD(new AdError(5004, "no ad")));
    }

    public void destroy() {}
}

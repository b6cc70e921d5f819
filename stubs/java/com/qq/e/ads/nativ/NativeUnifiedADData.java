// Stand-in for the ad SDK com.qq.e, written for this project.
// A plain single-image ad; binding it to its container reports its exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import java.util.List;
import stubs.ads.PlainAd;

public class NativeUnifiedADData {
    private NativeADEventListener l;

    NativeUnifiedADData() {}

    public String getTitle() { return PlainAd.TITLE; }

    public String getDesc() { return PlainAd.DESC; }

    public String getIconUrl() { return PlainAd.IMAGE; }

    public String getImgUrl() { return PlainAd.IMAGE; }

    public List<String> getImgList() { return PlainAd.one(PlainAd.IMAGE); }

    public int getAdPatternType() { return 1; }

    public boolean isAppAd() { return false; }

    public int getAppScore() { return 0; }

    public String getECPMLevel() { return ""; }

    public void setNativeAdEventListener(NativeADEventListener l) { this.l = l; }

    public void bindAdToView(Context c, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        PlainAd.post(() -> {
            if (l != null) l.onADExposed();
        });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {}

    public void resume() {}

    public void destroy() {}
}

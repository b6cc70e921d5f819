// Stand-in for the ad SDK com.sogou.feedads, written for this project.
package com.sogou.feedads.api.opensdk;

import android.content.Context;
import android.view.View;
import stubs.ads.PlainAd;

public class SGBannerAd {
    private final Context c;
    private AdInteractionListener l;

    public SGBannerAd(Context c) { this.c = c; }

    public void setCanClose(boolean canClose) {}

    public void setSGBannerInteractionListener(AdInteractionListener l) { this.l = l; }

    public View getSGBannerView() {
        return PlainAd.view(c, () -> {
            if (l != null) l.onAdShow();
        });
    }

    public void destroy() {}

    public interface AdInteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClickDownLoad();
        void onAdClose();
        void onAdError(SGAdError error);
    }
}

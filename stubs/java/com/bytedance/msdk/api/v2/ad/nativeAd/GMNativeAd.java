// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
// A plain large-image, self-rendered ad; registering its view reports it shown.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import java.util.List;
import stubs.ads.PlainAd;

public class GMNativeAd {
    private GMNativeAdListener l;

    GMNativeAd() {}

    public boolean isReady() { return true; }

    public boolean isExpressAd() { return false; }

    public boolean hasDislike() { return false; }

    public String getTitle() { return PlainAd.TITLE; }

    public String getDescription() { return PlainAd.DESC; }

    public String getSource() { return ""; }

    public int getAdImageMode() { return 3; }

    /** 0: the plain ad is no app download (the code treats 4 as one). */
    public int getInteractionType() { return 0; }

    /** Only app-download ads carry app details; the plain ad has none. */
    public GMNativeAdAppInfo getNativeAdAppInfo() { return null; }

    public String getImageUrl() { return PlainAd.IMAGE; }

    public List<String> getImageList() { return PlainAd.one(PlainAd.IMAGE); }

    public View getExpressView() { return null; }

    public void setDislikeCallback(Activity a, GMDislikeCallback callback) {}

    public void setNativeAdListener(GMNativeAdListener l) { this.l = l; }

    public void registerView(Activity a, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder binder) {
        PlainAd.post(() -> {
            if (l != null) l.onAdShow();
        });
    }

    public void render() {}

    public void resume() {}

    public void destroy() {}
}

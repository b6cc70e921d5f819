// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
// A plain large-image ad; registering its view reports it shown, and a click on it a creative click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import stubs.ads.PlainAd;

public class TTNativeAd {
    TTNativeAd() {}

    public String getTitle() { return PlainAd.TITLE; }

    public String getDescription() { return PlainAd.DESC; }

    public String getSource() { return ""; }

    public int getImageMode() { return 3; }

    public int getInteractionType() { return 3; }

    public List<TTImage> getImageList() { return PlainAd.one(new TTImage()); }

    public TTImage getIcon() { return new TTImage(); }

    public View getAdView() { return null; }

    public void setActivityForDownloadApp(Activity a) {}

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener l) {
        for (View v : creativeViews) v.setOnClickListener(clicked -> l.onAdCreativeClick(clicked, this));
        PlainAd.post(() -> l.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View v, TTNativeAd ad);
        void onAdCreativeClick(View v, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }
}

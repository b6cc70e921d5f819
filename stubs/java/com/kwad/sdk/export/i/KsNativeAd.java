// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
// A plain single-image ad; registering its view reports it shown.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;
import java.util.List;
import stubs.ads.PlainAd;

public class KsNativeAd {
    KsNativeAd() {}

    public int getMaterialType() { return 2; }

    public int getInteractionType() { return 2; }

    public String getActionDescription() { return PlainAd.TITLE; }

    public List<KsImage> getImageList() { return PlainAd.one(() -> PlainAd.IMAGE); }

    public String getAppIconUrl() { return PlainAd.IMAGE; }

    public Bitmap getSdkLogo() { return PlainAd.bitmap(); }

    public String getAdSource() { return ""; }

    public String getAppName() { return ""; }

    public String getAppDownloadCountDes() { return ""; }

    public float getAppScore() { return 0; }

    public View getVideoView(Context c, KSAdVideoPlayConfig config) { return null; }

    public void setVideoPlayListener(VideoPlayListener listener) {}

    public void setDownloadListener(KsAppDownloadListener listener) {}

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener l) {
        PlainAd.post(() -> l.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View v, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();
        void onVideoPlayComplete();
        void onVideoPlayError(int what, int extra);
    }
}

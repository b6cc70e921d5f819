// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import stubs.ads.PlainAd;

public class KsFeedAd {
    private AdInteractionListener l;
    private View view;

    KsFeedAd() {}

    public void setVideoSoundEnable(boolean enable) {}

    public void setAdInteractionListener(AdInteractionListener l) { this.l = l; }

    public View getFeedView(Context c) {
        if (view == null) view = PlainAd.view(c, () -> {
            if (l != null) l.onAdShow();
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
    }
}

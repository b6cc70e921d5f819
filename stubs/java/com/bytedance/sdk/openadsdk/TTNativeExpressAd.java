// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
// render() reports success; the view reports its showing when attached; an interstitial show runs shown, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import stubs.ads.PlainAd;

public class TTNativeExpressAd {
    private ExpressAdInteractionListener l;
    private View view;

    TTNativeExpressAd(Context c) {
        view = PlainAd.view(c, () -> {
            if (l != null) l.onAdShow(view, 3);
        });
    }

    public View getExpressAdView() { return view; }

    public int getInteractionType() { return 3; }

    public int getImageMode() { return 3; }

    public List<FilterWord> getFilterWords() { return new ArrayList<>(); }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { this.l = l; }

    public void render() {
        PlainAd.post(() -> {
            // Reports a 0 by 0 size, unlike the real SDK, which passes the rendered ad's width and
            // height.
            if (l != null) l.onRenderSuccess(view, 0f, 0f);
        });
    }

    /**
     * Displays no dialog: shown and dismissed fire back to back, whereas the real SDK dismisses
     * only when the user closes the interstitial.
     */
    public void showInteractionExpressAd(Activity a) {
        PlainAd.post(() -> {
            if (l == null) return;
            l.onAdShow(view, 3);
            if (l instanceof AdInteractionListener) ((AdInteractionListener) l).onAdDismiss();
        });
    }

    public void setDislikeCallback(Activity a, TTAdDislike.DislikeInteractionCallback callback) {}

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {}

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setVideoAdListener(ExpressVideoAdListener listener) {}

    public void destroy() {}

    public interface ExpressAdInteractionListener {
        void onAdClicked(View v, int type);
        void onAdShow(View v, int type);
        void onRenderFail(View v, String msg, int code);
        void onRenderSuccess(View v, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete();
        void onClickRetry();
    }
}

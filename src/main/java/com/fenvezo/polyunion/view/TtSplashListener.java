/*
 * Handles the TOUTIAO splash load. An error, a timeout or a null ad each report a failed request
 * and ask AdView for the next source. A loaded ad is recorded as a success and its view replaces
 * the container's children. An interaction listener then forwards clicks, a single impression,
 * skips and time-outs to the AdView listener.
 */
package com.fenvezo.polyunion.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtSplashListener implements TTAdNative.SplashAdListener {

    public final SplashAdLoader outer;

    public TtSplashListener(SplashAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int i, String s) {
        Log.i("TT SplashAd onError: " + i + s);
        outer.reporter.dispatchRequest(outer.context, false, outer.extraTag,"onError: " + i + s);
        outer.adView.requestNextDsp("onError: " + i + s);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null) {
            outer.reporter.dispatchRequest(outer.context, false, outer.extraTag,
                    "onSplashAdLoad: ttSplashAd null");
            outer.adView.requestNextDsp("onSplashAdLoad: ttSplashAd null");
            return;
        }
        Log.i("TT SplashAd onSplashAdLoad");
        outer.adView.onDspResult(true, "", "");
        outer.reporter.dispatchRequest(outer.context, true, outer.extraTag, "");
        View ttSplashView = ttSplashAd.getSplashView();
        // onAdReady fires only when a container exists to show the view in; the success above is
        // recorded either way.
        if (outer.container != null) {
            outer.adView.getListener().onAdReady();
            outer.container.removeAllViews();
            outer.container.addView(ttSplashView);
        }
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.i("TT SplashAd onAdClicked");
                outer.reporter.dispatchClick(outer.context, outer.extraTag);
                outer.adView.getListener().onAdClick("");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.i("TT SplashAd onAdShow");
                // adShown limits the impression report and onAdShow to the first show callback for
                // this loader, even if the SDK reports a show more than once.
                if (!outer.adShown) {
                    outer.adShown = true;
                    outer.reporter.dispatchImpression(outer.context, outer.extraTag);
                    outer.adView.getListener().onAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                Log.i("TT SplashAd onAdSkip");
                outer.reporter.dispatchClose(outer.context, outer.extraTag);
                outer.adView.getListener().onAdDismissed("");
            }

            // Only a skip reports a close; running out of time dismisses without one.
            @Override
            public void onAdTimeOver() {
                Log.i("TT SplashAd onAdTimeOver");
                outer.adView.getListener().onAdDismissed("");
            }
        });
    }

    @Override
    public void onTimeout() {
        Log.i("TT SplashAd onTimeout");
        outer.reporter.dispatchRequest(outer.context, false, outer.extraTag, "onTimeout");
        outer.adView.requestNextDsp("onTimeout");
    }
}

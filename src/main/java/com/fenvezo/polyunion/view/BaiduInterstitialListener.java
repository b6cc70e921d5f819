/*
 * Adapts the Baidu interstitial callbacks to the shared controller. Each event is reported to the
 * channel's dispatch methods and forwarded to the AdView listener. A load failure sends the AdView
 * on to its next source. A ready ad is shown at once instead of waiting for a show call.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class BaiduInterstitialListener implements InterstitialAdListener {
    public final InterstitialAdController outer;

    public BaiduInterstitialListener(InterstitialAdController outer) {
        this.outer = outer;
    }

    public void onAdClick(InterstitialAd ad) {
        Log.i("SG InterstialAd onAdClick");
        this.outer.adSource.dispatchClick(this.outer.context, this.outer.codeId);
        this.outer.adView.getListener().onAdClick("");
    }

    public void onAdDismissed() {
        Log.i("BD InterstialAd onAdDismissed");
        this.outer.adSource.dispatchClose(this.outer.context, this.outer.codeId);
        this.outer.adView.getListener().onAdDismissed("");
    }

    public void onAdFailed(String reason) {
        Log.i("BD InterstialAd onAdFailed");
        this.outer.adSource.dispatchRequest(this.outer.context, false, this.outer.codeId, "onError: " + reason);
        this.outer.adView.requestNextDsp("onError: " + reason);
    }

    public void onAdPresent() {
        Log.i("BD InterstialAd onAdPresent");
        this.outer.adSource.dispatchImpression(this.outer.context, this.outer.codeId);
        this.outer.adView.getListener().onAdShow();
    }

    public void onAdReady() {
        Log.i("BD InterstialAd onAdReady");
        this.outer.adView.onDspResult(true, "", "");
        this.outer.adSource.dispatchRequest(this.outer.context, true, this.outer.codeId, "");
        // The ad is shown here without the pending-show flags, but only while the controller is
        // not destroyed and the Activity is not finishing. The constructor builds this listener
        // only for an Activity context, so the cast holds.
        if (!this.outer.destroyed && !((Activity) this.outer.context).isFinishing()) {
            this.outer.mbdAd.showAd((Activity) this.outer.context);
        }
    }
}

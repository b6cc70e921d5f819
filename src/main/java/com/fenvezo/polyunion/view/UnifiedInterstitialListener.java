/*
 * Reports GDT unified interstitial events for the controller. Receiving an ad reports success and
 * sets ready; if a show request is under ten seconds old, the ad is shown at once before it is
 * announced as ready. A no-ad result reports failure and moves the AdView to its next source.
 * Exposure, click and close map onto the channel's impression, click and close reports and the
 * AdView listener.
 */
package com.fenvezo.polyunion.view;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialListener implements UnifiedInterstitialADListener {
    public final InterstitialAdController outer;

    public UnifiedInterstitialListener(InterstitialAdController outer) {
        this.outer = outer;
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onADReceive() {
        Log.i("UnifiedInterstitialAD onADReceive");
        this.outer.adView.onDspResult(true, "", "");
        this.outer.adSource.dispatchRequest(this.outer.context, true, this.outer.codeId, "");
        // ready is set and any pending show runs inside this callback, not on the main handler, so
        // destroy's removal of handler callbacks does not affect it.
        this.outer.ready = true;
        long now = System.currentTimeMillis();
        // A pending show request is only honoured within 10 seconds.
        if (this.outer.showRequestTime == 0 || (this.outer.showRequestTime > 0 && now - this.outer.showRequestTime > 10000)) {
            this.outer.adView.getListener().onAdReady();
            return;
        }
        // ready is already true, so the show method displays unifiedAd, either with show or with
        // showAsPopupWindow, and onAdReady follows.
        if (this.outer.nativeShowPending) {
            this.outer.showNativeInterstitial();
            this.outer.resetFlags();
            this.outer.showStarted = true;
        } else if (this.outer.popupShowPending) {
            this.outer.showPopupInterstitial();
            this.outer.resetFlags();
            this.outer.showStarted = true;
        }
        this.outer.adView.getListener().onAdReady();
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onVideoCached() {
        Log.i("UnifiedInterstitialAD onVideoCached");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onNoAD(AdError error) {
        Log.i("UnifiedInterstitialAD onNoAD");
        this.outer.adSource.dispatchRequest(this.outer.context, false, this.outer.codeId, "onNoAD: " + error.getErrorCode() + error.getErrorMsg());
        this.outer.adView.requestNextDsp("onNoAD: " + error.getErrorCode() + error.getErrorMsg());
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onADOpened() {
        Log.i("UnifiedInterstitialAD onADOpened");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onADExposure() {
        Log.i("UnifiedInterstitialAD onADExposure");
        this.outer.adSource.dispatchImpression(this.outer.context, this.outer.codeId);
        this.outer.adView.getListener().onAdShow();
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onADClicked() {
        Log.i("UnifiedInterstitialAD onADClicked");
        this.outer.adSource.dispatchClick(this.outer.context, this.outer.codeId);
        // After the click is reported, the ad is closed before the AdView listener is told of the
        // click.
        if (this.outer.unifiedAd != null) {
            this.outer.unifiedAd.close();
        }
        this.outer.adView.getListener().onAdClick("");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onADLeftApplication() {
        Log.i("UnifiedInterstitialAD onADLeftApplication");
    }

    @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
    public void onADClosed() {
        Log.i("UnifiedInterstitialAD onADClosed");
        this.outer.adSource.dispatchClose(this.outer.context, this.outer.codeId);
        this.outer.adView.getListener().onAdDismissed("");
    }
}

/*
 * Bridges the Fenvezo union view's callbacks to the controller's AdView. Click, switch, show,
 * dismiss and ready notifications pass through ThreadUtil.runOnMainThread before they reach the
 * AdView listener, while failures go straight to requestNextDsp. When the ad is ready, setting the
 * ready flag and any pending show are posted to the controller's main handler, where destroy can
 * cancel them.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.util.ThreadUtil;
import com.fenvezo.union.AdViewListener;

public class NativeInterstitialListener implements AdViewListener {
    public final InterstitialAdController outer;

    public NativeInterstitialListener(InterstitialAdController outer) {
        this.outer = outer;
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onAdClick(final String channelName) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NativeInterstitialListener.this.outer.adView.getListener().onAdClick(channelName);
            }
        });
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onAdSkip() {
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onAdFailed(String msg) {
        this.outer.adView.requestNextDsp(msg);
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onAdSwitch() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NativeInterstitialListener.this.outer.adView.getListener().onAdSwitch();
            }
        });
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onAdShow() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NativeInterstitialListener.this.outer.adView.getListener().onAdShow();
            }
        });
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onAdDismissed() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NativeInterstitialListener.this.outer.adView.getListener().onAdDismissed("");
            }
        });
        // The close report runs on the calling thread and does not wait for the listener
        // notification queued just above.
        this.outer.adSource.dispatchClose(this.outer.context, this.outer.codeId);
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onPlayCompleted() {
    }

    @Override // com.fenvezo.union.AdViewListener
    public void onAdReady() {
        // onDspResult runs on the calling thread before the listener's onAdReady is queued.
        this.outer.adView.onDspResult(true, "", "");
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NativeInterstitialListener.this.outer.adView.getListener().onAdReady();
            }
        });
        // ready becomes true only inside this runnable, so a show call made before it runs is
        // recorded as pending and then honoured here if it is under ten seconds old. For example,
        // a request at 2,000 ms and the runnable at 5,000 ms gives 3,000, so the show runs.
        this.outer.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NativeInterstitialListener.this.outer.ready = true;
                long now = System.currentTimeMillis();
                // A pending show request is only honoured within 10 seconds.
                if (NativeInterstitialListener.this.outer.showRequestTime == 0 || (NativeInterstitialListener.this.outer.showRequestTime > 0 && now - NativeInterstitialListener.this.outer.showRequestTime > 10000)) {
                    return;
                }
                // The show method then calls showNativeInterstialAd on the union view, because
                // that view is the first ad object the show methods check.
                if (NativeInterstitialListener.this.outer.nativeShowPending) {
                    NativeInterstitialListener.this.outer.showNativeInterstitial();
                    NativeInterstitialListener.this.outer.resetFlags();
                    NativeInterstitialListener.this.outer.showStarted = true;
                } else if (NativeInterstitialListener.this.outer.popupShowPending) {
                    NativeInterstitialListener.this.outer.showPopupInterstitial();
                    NativeInterstitialListener.this.outer.resetFlags();
                    NativeInterstitialListener.this.outer.showStarted = true;
                }
            }
        });
    }
}

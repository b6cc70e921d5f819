/*
 * Receives the Kuaishou full-screen video load result for the controller. A non-empty list puts
 * its first ad into the controller, connects playback events to the channel reports and the AdView
 * listener, reports success and announces the ad as ready at once. Setting ready and any automatic
 * show are posted to the controller's main handler, so destroy can still cancel them. An error, an
 * empty list or a null first ad reports a failed request and moves the AdView on.
 */
package com.fenvezo.polyunion.view;

import androidx.annotation.Nullable;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;

import java.util.List;

public class KsFullScreenListener implements IAdRequestManager.FullScreenVideoAdListener {
    public final InterstitialAdController outer;

    public KsFullScreenListener(InterstitialAdController outer) {
        this.outer = outer;
    }

    @Override // com.kwad.sdk.export.i.IAdRequestManager.FullScreenVideoAdListener
    public void onError(int code, String msg) {
        // The code and message are joined without a separator; for example, code 5 with message
        // "x" gives "onError: 5x".
        this.outer.adSource.dispatchRequest(this.outer.context, false, this.outer.codeId, "onError: " + code + msg);
        this.outer.adView.requestNextDsp("onError: " + code + msg);
    }

    @Override // com.kwad.sdk.export.i.IAdRequestManager.FullScreenVideoAdListener
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
        // Only the first ad in the list is used; a null or empty list falls through to the failure
        // report at the end.
        if (adList != null && adList.size() != 0) {
            this.outer.mKsInterstialAd = adList.get(0);
            if (this.outer.mKsInterstialAd == null) {
                this.outer.adSource.dispatchRequest(this.outer.context, false, this.outer.codeId, "onFullScreenVideoAdLoad mKsInterstialAd null");
                this.outer.adView.requestNextDsp("onFullScreenVideoAdLoad mKsInterstialAd null");
                return;
            }
            this.outer.mKsInterstialAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.i("KS FullScreenAd onAdClicked");
                    KsFullScreenListener.this.outer.adSource.dispatchClick(KsFullScreenListener.this.outer.context, KsFullScreenListener.this.outer.codeId);
                    KsFullScreenListener.this.outer.adView.getListener().onAdClick("");
                }

                @Override
                public void onVideoPlayStart() {
                    // The impression is reported when video playback starts.
                    KsFullScreenListener.this.outer.adSource.dispatchImpression(KsFullScreenListener.this.outer.context, KsFullScreenListener.this.outer.codeId);
                    KsFullScreenListener.this.outer.adView.getListener().onAdShow();
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    KsFullScreenListener.this.outer.adView.getListener().onAdFailed("mKsInterstialAd onVideoPlayError: " + what + "---" + extra);
                }

                // Skipping is reported to the channel as a close, while the AdView listener learns
                // of the dismissal only from onPageDismiss.
                @Override
                public void onSkippedVideo() {
                    KsFullScreenListener.this.outer.adSource.dispatchClose(KsFullScreenListener.this.outer.context, KsFullScreenListener.this.outer.codeId);
                }

                @Override
                public void onPageDismiss() {
                    KsFullScreenListener.this.outer.adView.getListener().onAdDismissed("");
                }
            });
            this.outer.adView.onDspResult(true, "", "");
            this.outer.adSource.dispatchRequest(this.outer.context, true, this.outer.codeId, "");
            // onAdReady fires before ready is set, so a show call made inside it takes the
            // not-ready branch and is recorded as pending; the posted runnable then shows the ad
            // if the request is under ten seconds old.
            this.outer.adView.getListener().onAdReady();
            // If destroy runs before this runnable, the runnable is removed and ready never
            // becomes true.
            this.outer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    KsFullScreenListener.this.outer.ready = true;
                    long now = System.currentTimeMillis();
                    // A pending show request is only honoured within 10 seconds.
                    if (KsFullScreenListener.this.outer.showRequestTime == 0 || (KsFullScreenListener.this.outer.showRequestTime > 0 && now - KsFullScreenListener.this.outer.showRequestTime > 10000)) {
                        return;
                    }
                    if (KsFullScreenListener.this.outer.nativeShowPending) {
                        KsFullScreenListener.this.outer.showNativeInterstitial();
                        KsFullScreenListener.this.outer.resetFlags();
                        KsFullScreenListener.this.outer.showStarted = true;
                    } else if (KsFullScreenListener.this.outer.popupShowPending) {
                        KsFullScreenListener.this.outer.showPopupInterstitial();
                        KsFullScreenListener.this.outer.resetFlags();
                        KsFullScreenListener.this.outer.showStarted = true;
                    }
                }
            });
            return;
        }
        this.outer.adSource.dispatchRequest(this.outer.context, false, this.outer.codeId, "onFullScreenVideoAdLoad adList null");
        this.outer.adView.requestNextDsp("onFullScreenVideoAdLoad adList null");
    }
}

/*
 * Handles Pangle's interstitial in two steps: the load callback keeps the first ad, attaches the
 * interaction listener and calls render, and the render result decides success. A load error, an
 * empty list, a null first ad or a render failure each record a failed request and move the chain
 * to the next channel. Shows, clicks and dismissals are reported to the controller's adSource
 * before the aggregator listener.
 */
package com.fenvezo.polyunion.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Pangle's interstitial: the loaded ad is rendered, then kept as expressAd and marked ready; a
 * pending show is honoured within 10 seconds, as for the other sources.
 */
public class TTInteractionExpressListener implements TTAdNative.NativeExpressAdListener {
    public final InterstitialAdController outer;

    public TTInteractionExpressListener(InterstitialAdController outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int code, String msg) {
        Log.i("TT InteractionExpressAd onError: " + code + msg);
        outer.adSource.dispatchRequest(outer.context, false, outer.codeId, "onError: " + code + msg);
        outer.adView.requestNextDsp("onError: " + code + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Only the first ad is used; a list whose first entry is null counts as empty.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            outer.adSource.dispatchRequest(outer.context, false, outer.codeId, "onNativeExpressAdLoad: ads null");
            outer.adView.requestNextDsp("onNativeExpressAdLoad: ads null");
            return;
        }
        final TTNativeExpressAd ad = ads.get(0);
        // The listener is set before render so that the render result reaches it.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.i("TT InteractionExpressAd onAdDismiss");
                outer.adSource.dispatchClose(outer.context, outer.codeId);
                outer.adView.getListener().onAdDismissed("");
            }

            @Override
            public void onAdClicked(View v, int type) {
                Log.i("TT InteractionExpressAd onAdClicked");
                outer.adSource.dispatchClick(outer.context, outer.codeId);
                outer.adView.getListener().onAdClick("");
            }

            @Override
            public void onAdShow(View v, int type) {
                Log.i("TT InteractionExpressAd onAdShow");
                outer.adSource.dispatchImpression(outer.context, outer.codeId);
                outer.adView.getListener().onAdShow();
            }

            @Override
            public void onRenderFail(View v, String msg, int code) {
                Log.i("TT InteractionExpressAd onRenderFail: " + code + msg);
                outer.adSource.dispatchRequest(outer.context, false, outer.codeId, "onRenderFail: " + code + msg);
                outer.adView.requestNextDsp("onRenderFail: " + code + msg);
            }

            @Override
            public void onRenderSuccess(View v, float width, float height) {
                Log.i("TT InteractionExpressAd onRenderSuccess");
                outer.adView.onDspResult(true, "", "");
                outer.adSource.dispatchRequest(outer.context, true, outer.codeId, "");
                // The ad is stored and marked ready before any pending show is attempted.
                outer.expressAd = ad;
                outer.ready = true;
                long now = System.currentTimeMillis();
                // A show asked within 10 seconds before render success is honoured: asked at 1000
                // and rendered at 9000 (8 s later) it shows, rendered at 12000 (11 s later) it
                // only reports ready; a zero showRequestTime skips this.
                if (outer.showRequestTime > 0 && now - outer.showRequestTime <= 10000) {
                    // A pending native show wins over a pending popup.
                    if (outer.nativeShowPending) {
                        outer.showNativeInterstitial();
                    } else if (outer.popupShowPending) {
                        outer.showPopupInterstitial();
                    }
                }
                // onAdReady comes after the pending show, so the listener hears ready once an
                // honoured show has started.
                outer.adView.getListener().onAdReady();
            }
        });
        ad.render();
    }
}

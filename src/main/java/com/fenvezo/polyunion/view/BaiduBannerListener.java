/*
 * Forwards a Baidu banner's callbacks: each one is reported to the controller's dspConfig and then
 * to the aggregator listener reached through the controller's container, except failure, which
 * moves the chain on instead.
 */
package com.fenvezo.polyunion.view;

import org.json.JSONObject;

/**
 * Baidu's banner callbacks, reported like the other banner sources.
 */
public class BaiduBannerListener implements com.baidu.mobads.AdViewListener {
    public final BannerAdController outer;

    public BaiduBannerListener(BannerAdController outer) {
        this.outer = outer;
    }

    @Override
    public void onAdReady(com.baidu.mobads.AdView view) {
        Log.i("Baidu Banner onAdReady");
        // Success goes out as the slot's result monitor before the request report and the ready
        // callback.
        outer.container.onDspResult(true, "", "");
        outer.dspConfig.dispatchRequest(outer.context, true, outer.adUnitId, "");
        outer.container.getListener().onAdReady();
    }

    @Override
    public void onAdShow(JSONObject info) {
        Log.i("Baidu Banner onAdShow");
        // The loading view is removed when the ad shows, not when it loads.
        BannerAdController.removeLoadingView(outer);
        outer.dspConfig.dispatchImpression(outer.context, outer.adUnitId);
        outer.container.getListener().onAdShow();
    }

    @Override
    public void onAdClick(JSONObject info) {
        Log.i("Baidu Banner onAdClick");
        outer.dspConfig.dispatchClick(outer.context, outer.adUnitId);
        outer.container.getListener().onAdClick("");
    }

    @Override
    public void onAdFailed(String reason) {
        Log.i("Baidu Banner onAdFailed: " + reason);
        outer.dspConfig.dispatchRequest(outer.context, false, outer.adUnitId, "onAdFailed: " + reason);
        // No failure reaches the app here; it hears one only when the chain runs out of channels.
        outer.container.requestNextDsp("onAdFailed: " + reason);
    }

    @Override
    public void onAdSwitch() {
        outer.container.getListener().onAdSwitch();
    }

    @Override
    public void onAdClose(JSONObject info) {
        Log.i("Baidu Banner onAdClose");
        // The banner leaves its parent before the close is reported.
        outer.removeFromParent();
        outer.dspConfig.dispatchClose(outer.context, outer.adUnitId);
        outer.container.getListener().onAdDismissed("");
    }
}

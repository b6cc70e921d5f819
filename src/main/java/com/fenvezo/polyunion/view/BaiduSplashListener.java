/*
 * Maps SplashAd callbacks for the BAIDU source to the loader's reporter and AdView listener. A
 * load reports a successful request and readiness, a present reports an impression, a click
 * reports a click, a dismissal reports a close, and a failure reports a failed request followed by
 * a request for the next source. Every listener call is made directly on the thread the SDK calls
 * back on.
 */
package com.fenvezo.polyunion.view;

import com.baidu.mobads.SplashLpCloseListener;

public class BaiduSplashListener implements SplashLpCloseListener {

    public final SplashAdLoader outer;

    public BaiduSplashListener(SplashAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public void onADLoaded() {
        Log.i("BaiduSDK SplashAd onADLoaded");
        outer.reporter.dispatchRequest(outer.context, true, outer.extraTag, "");
        outer.adView.onDspResult(true, "", "");
        outer.adView.getListener().onAdReady();
    }

    @Override
    public void onAdPresent() {
        Log.i("BaiduSDK SplashAd onAdPresent");
        outer.reporter.dispatchImpression(outer.context, outer.extraTag);
        outer.adView.getListener().onAdShow();
    }

    @Override
    public void onAdClick() {
        Log.i("BaiduSDK SplashAd onAdClick");
        outer.reporter.dispatchClick(outer.context, outer.extraTag);
        outer.adView.getListener().onAdClick("");
    }

    @Override
    public void onAdDismissed() {
        Log.i("BaiduSDK SplashAd onAdDismissed");
        outer.reporter.dispatchClose(outer.context, outer.extraTag);
        outer.adView.getListener().onAdDismissed("");
    }

    @Override
    public void onAdFailed(String s) {
        // A null reason becomes an empty string, so neither the log line nor the reason passed on
        // contains "null".
        if (s == null) {
            s = "";
        }
        Log.i("BaiduSDK SplashAd onAdFailed: " + s);
        outer.reporter.dispatchRequest(outer.context, false, outer.extraTag, s);
        outer.adView.requestNextDsp(s);
    }

    @Override
    public void onLpClosed() {
        Log.i("BaiduSDK SplashAd onLpClosed");
    }
}

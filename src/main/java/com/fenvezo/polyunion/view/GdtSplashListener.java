/*
 * Maps SplashAD callbacks for the GDT source to the loader's reporter and AdView listener.
 * Exposure, dismissal and click each clear awaitingDismiss and unregister the home-key receiver,
 * so HomeKeyReceiver stops listening once the ad has been seen or has ended. A no-ad result always
 * reports a failed request and moves on to the next source.
 */
package com.fenvezo.polyunion.view;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashListener implements SplashADListener {

    public final SplashAdLoader outer;

    public GdtSplashListener(SplashAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public void onADExposure() {
        outer.awaitingDismiss = false;
        SplashAdLoader.unregisterHomeKeyReceiver(outer);
        outer.reporter.dispatchImpression(outer.context, outer.extraTag);
        outer.adView.getListener().onAdShow();
    }

    @Override
    public void onADLoaded(long l) {
        // The success is recorded in AdView and reported, but readiness is not passed to the
        // listener here.
        outer.adView.onDspResult(true, "", "");
        outer.reporter.dispatchRequest(outer.context, true, outer.extraTag, "");
        if (outer.gdtSplashAd != null) {
            Log.i("GDT SplashAd ecpm: " + outer.gdtSplashAd.getECPMLevel());
        }
    }

    @Override
    public void onADDismissed() {
        Log.i("gdt splashad onAdDismissed");
        outer.awaitingDismiss = false;
        SplashAdLoader.unregisterHomeKeyReceiver(outer);
        outer.reporter.dispatchClose(outer.context, outer.extraTag);
        outer.adView.getListener().onAdDismissed("");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Error 4004 arriving after a home-key press during the splash (awaitingDismiss, set by
        // HomeKeyReceiver) is also sent to AdView as an interrupted splash, before the usual
        // failure handling.
        if (adError.getErrorCode() == 4004 && outer.awaitingDismiss) {
            outer.awaitingDismiss = false;
            SplashAdLoader.unregisterHomeKeyReceiver(outer);
            outer.adView.onSplashInterrupted();
        }
        // The reason joins code and message with no separator: code 123 and message "abc" give
        // "onNoAD: 123abc".
        outer.reporter.dispatchRequest(outer.context, false, outer.extraTag, "onNoAD: " +
                adError.getErrorCode() + adError.getErrorMsg());
        outer.adView.requestNextDsp("onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
    }

    @Override
    public void onADPresent() {
        Log.i("gdt splashad onADPresent");
    }

    @Override
    public void onADClicked() {
        outer.awaitingDismiss = false;
        SplashAdLoader.unregisterHomeKeyReceiver(outer);
        outer.reporter.dispatchClick(outer.context, outer.extraTag);
        outer.adView.getListener().onAdClick("");
    }

    @Override
    public void onADTick(long l) {}
}

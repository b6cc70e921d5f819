/*
 * Handles the result of the KUAISHOU source's splash request. An error or a null ad reports a
 * failed request and asks AdView for the next source. A loaded ad is turned into a
 * KsSplashScreenFragment wired to an interaction listener that forwards clicks, impressions, show
 * errors and dismissals. The fragment then replaces the contents of the loader's container in the
 * hosting FragmentActivity.
 */
package com.fenvezo.polyunion.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsSplashScreenAd;
import com.kwad.sdk.splashscreen.KsSplashScreenFragment;

public class KsSplashListener implements IAdRequestManager.SplashScreenAdListener {

    public final SplashAdLoader outer;

    public KsSplashListener(SplashAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int i, String s) {
        Log.i("KS SplashAd onError");
        outer.reporter.dispatchRequest(outer.context, false, outer.extraTag,
                "onError: " + i + s);
        outer.adView.requestNextDsp("onError: " + i + s);
    }

    @Override
    public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
        // Checked despite the @NonNull annotation, so a null ad still falls through to the next
        // source instead of throwing.
        if (ksSplashScreenAd == null) {
            outer.reporter.dispatchRequest(outer.context, false, outer.extraTag,
                    "onSplashScreenAdLoad: null");
            outer.adView.requestNextDsp("onSplashScreenAdLoad: null");
            return;
        }
        Log.i("KS SplashAd onSplashScreenAdLoad");
        // Success is reported once the fragment is built. If getFragment returns null, the request
        // counts as failed and the next source is requested.
        KsSplashScreenFragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.i("KS SplashAd: onAdClicked");
                outer.reporter.dispatchClick(outer.context, outer.extraTag);
                outer.adView.getListener().onAdClick("");
            }

            @Override
            public void onAdShowError(int i, String s) {
                Log.i("KS SplashAd: onAdShowError");
                // A show error reaches the listener as a failure but is not sent to reporter and
                // does not request the next source; the request was already reported as successful
                // when the fragment was built.
                outer.adView.getListener().onAdFailed("code: " + i + " extra: " + s);
            }

            @Override
            public void onAdShowStart() {
                Log.i("KS SplashAd: onAdShowStart");
                outer.reporter.dispatchImpression(outer.context, outer.extraTag);
                outer.adView.getListener().onAdShow();
            }

            @Override
            public void onAdShowEnd() {
                Log.i("KS SplashAd: onAdShowEnd");
                // A normal end of display dismisses with an empty reason and reports no close;
                // only a skip reports a close.
                outer.adView.getListener().onAdDismissed("");
            }

            @Override
            public void onSkippedAd() {
                Log.i("kuaishou SplashAd: onSkippedAd");
                outer.reporter.dispatchClose(outer.context, outer.extraTag);
                outer.adView.getListener().onAdDismissed("callback:onSkippedAd");
            }
        });
        if (fragment != null) {
            outer.reporter.dispatchRequest(outer.context, true, outer.extraTag, "");
            outer.adView.onDspResult(true, "", "");
            Log.i("KS SplashAd addSplashFragment");
            ((FragmentActivity)outer.context).getSupportFragmentManager().beginTransaction()
                    .replace(outer.container.getId(), fragment).commitAllowingStateLoss();
        } else {
            Log.i("Kuaishow SplashAd getFragment == null");
            outer.reporter.dispatchRequest(outer.context, false, outer.extraTag,
                    "getFragment: null");
            outer.adView.requestNextDsp("getFragment: null");
        }
    }
}

/*
 * Relays events from the FENVEZO union ad view to the listener of the owning SplashAdLoader's
 * AdView, posting each listener call to the main thread. When the ad shows, it builds a skip label
 * in the top-right corner of the loader's container. It then starts a one-second countdown through
 * SkipCountdown and attaches a SkipClickListener to the label. On failure it removes that label
 * and asks AdView for the next source. onAdSkip and onPlayCompleted do nothing.
 */
package com.fenvezo.polyunion.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.util.DisplayUtil;
import com.fenvezo.polyunion.util.ThreadUtil;
import com.fenvezo.union.AdViewListener;

public class AdViewCallback implements AdViewListener {

    public final SplashAdLoader outer;

    public AdViewCallback(SplashAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public void onAdReady() {
        // The source result is recorded on the calling thread, before the ready callback is queued
        // for the main thread.
        outer.adView.onDspResult(true, "", "");
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                outer.adView.getListener().onAdReady();
            }
        });
    }

    @Override
    public void onAdSwitch() {
        ThreadUtil.runOnMainThread(new Runnable()  {
            @Override
            public void run() {
                outer.adView.getListener().onAdSwitch();
            }
        });
    }

    @Override
    public void onAdFailed(final String error) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (outer.skipView != null) {
                    outer.container.removeView(outer.skipView);
                }
            }
        });
        // requestNextDsp runs at once on the calling thread and does not wait for the queued
        // removal of the skip label above.
        outer.adView.requestNextDsp(error);
    }

    @Override
    public void onAdShow() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                outer.adView.getListener().onAdShow();
                float density = DisplayUtil.getDisplayMetrics(outer.context).density;
                // A new TextView replaces whatever skipView held, so each onAdShow builds a fresh
                // label. Its text starts at the current countdownSeconds, which is 5 unless
                // changed, giving "5s" followed by the skip text.
                outer.skipView = new TextView(outer.context);
                outer.skipView.setGravity(Gravity.CENTER);
                outer.skipView.setText(outer.countdownSeconds + "s跳过广告");
                outer.skipView.setTextColor(Color.parseColor("#333333"));
                outer.skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                DisplayUtil.styleSkipView(outer.context, outer.skipView);
                // Sizes are dp values converted to pixels. At density 2.0 the label is 144 x 52
                // px, placed 110 px below the container top and 32 px from its right edge.
                FrameLayout.LayoutParams params = new FrameLayout.
                        LayoutParams((int)(72 * density),
                        (int)(26 * density));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, (int)(55 * density), (int)(16 * density), 0);
                outer.skipView.setLayoutParams(params);
                // Any earlier parent is removed first, since addView throws for a view that
                // already has a parent.
                if (outer.skipView.getParent() != null) {
                    ((ViewGroup)outer.skipView.getParent()).removeView(outer.skipView);
                }
                if (outer.container != null) {
                    outer.container.addView(outer.skipView);
                }
                // The first tick runs one second after the show, on the loader's main-looper
                // handler.
                outer.handler.postDelayed(new SkipCountdown(outer), 1000);
                outer.skipView.setOnClickListener(new SkipClickListener(outer));
            }
        });
    }

    @Override
    public void onAdDismissed() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                outer.adView.getListener().onAdDismissed("");
            }
        });
    }

    @Override
    public void onAdClick(final String clickArg) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                outer.adView.getListener().onAdClick(clickArg);
            }
        });
    }

    @Override
    public void onAdSkip() {}

    @Override
    public void onPlayCompleted() {}
}

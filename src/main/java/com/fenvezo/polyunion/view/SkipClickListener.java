/*
 * Handles a tap on the skip label: it queues the loader's dismissRunnable on its main-looper
 * handler and reports a close right away.
 */
package com.fenvezo.polyunion.view;

import android.view.View;

public class SkipClickListener implements android.view.View.OnClickListener {

    public final SplashAdLoader outer;

    public SkipClickListener(SplashAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.handler.post(outer.dismissRunnable);
        outer.reporter.dispatchClose(outer.context, outer.extraTag);
    }
}

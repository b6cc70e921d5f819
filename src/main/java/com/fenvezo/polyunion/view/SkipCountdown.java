/*
 * Counts down the skip label once a second. Each run lowers countdownSeconds and shows the new
 * value, reposting itself until the count reaches zero: starting from 5, it runs five times.
 */
package com.fenvezo.polyunion.view;

// 跳过广告倒计时
public class SkipCountdown implements Runnable {

    public final SplashAdLoader outer;

    public SkipCountdown(SplashAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.countdownSeconds--;
        outer.skipView.setText(outer.countdownSeconds + "s跳过广告");
        if (outer.countdownSeconds <= 0) {
            outer.handler.removeCallbacks(this);
        } else {
            // Removing first keeps only one pending copy, even if this runnable had been posted
            // twice.
            outer.handler.removeCallbacks(this);
            outer.handler.postDelayed(this, 1000);
        }
    }
}

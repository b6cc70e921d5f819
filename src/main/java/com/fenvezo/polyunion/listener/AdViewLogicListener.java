package com.fenvezo.polyunion.listener;

/**
 * What a loader reports to the AdView that drives it: the listener's events, the move to the next
 * channel and the result monitor.
 */
public interface AdViewLogicListener {
    void requestNextDsp(String error);

    void sendRealResMonitor(boolean success);

    void onAdReady();

    void onAdShow();

    void onAdClick(String info);

    void onAdDismissed(String info);

    void onAdFailed(String error);

    void onAdSwitch();

    void onAdClose();

    void onAdReward();

    void onVideoComplete();

    void onVideoCached();
}

// Stand-in for the ad aggregator's own DSP SDK (com.fenvezo.union), written for this project.
package com.fenvezo.union;

public interface RewardVideoListener {
    void onAdReady();

    void onAdShow();

    void onPlayCompleted();

    void onAdClick(String url);

    void onAdFailed(String error);

    void onAdSkip();

    void onAdDismiss();

    default void onDialogShow() {}

    default void onDialogDismissed() {}
}

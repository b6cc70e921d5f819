// Stand-in for the ad aggregator's own DSP SDK (com.fenvezo.union), written for this project.
package com.fenvezo.union;

public interface AdViewListener {
    void onAdReady();

    void onAdSwitch();

    void onAdFailed(String error);

    void onAdShow();

    void onAdDismissed();

    void onAdClick(String url);

    void onAdSkip();

    void onPlayCompleted();

    default void onDialogShow() {}

    default void onDialogDismissed() {}
}

package com.fenvezo.polyunion.listener;

/**
 * What an AdView reports to the screen that shows it.
 */
public interface AdViewListener {
    void onAdReady();

    void onAdShow();

    void onAdClick(String info);

    void onAdFailed(String error);

    void onAdSwitch();

    void onAdDismissed(String info);
}

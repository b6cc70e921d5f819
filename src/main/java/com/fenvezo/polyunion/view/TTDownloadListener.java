/*
 * Logs each stage of a Pangle banner's app download, from idle through install, and reports
 * nothing to the chain, the controller or the app listener.
 */
package com.fenvezo.polyunion.view;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * The download progress of a Pangle banner's app, logged.
 */
public class TTDownloadListener implements TTAppDownloadListener {
    public final BannerAdController outer;

    public TTDownloadListener(BannerAdController outer) {
        this.outer = outer;
    }

    @Override
    public void onIdle() {
        Log.i("TT ExpressBanner download idle");
    }

    @Override
    public void onDownloadActive(long total, long current, String fileName, String appName) {
        // Progress is logged as current over total, for example "downloading Game: 512/2048".
        Log.i("TT ExpressBanner downloading " + appName + ": " + current + "/" + total);
    }

    @Override
    public void onDownloadPaused(long total, long current, String fileName, String appName) {
        // Paused, failed, finished and installed log only the app name, without the counts.
        Log.i("TT ExpressBanner download paused: " + appName);
    }

    @Override
    public void onDownloadFailed(long total, long current, String fileName, String appName) {
        Log.i("TT ExpressBanner download failed: " + appName);
    }

    @Override
    public void onDownloadFinished(long total, String fileName, String appName) {
        Log.i("TT ExpressBanner download finished: " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.i("TT ExpressBanner installed: " + appName);
    }
}

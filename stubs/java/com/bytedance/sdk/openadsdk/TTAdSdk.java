// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import stubs.ads.PlainAd;

/**
 * init always succeeds at once and never calls fail, unlike the real SDK.
 */
public class TTAdSdk {
    private static boolean initialized;

    public static void init(Context c, TTAdConfig config) {
        initialized = true;
    }

    public static void init(Context c, TTAdConfig config, InitCallback callback) {
        initialized = true;
        PlainAd.post(callback::success);
    }

    public static boolean isInitSuccess() { return initialized; }

    public static TTAdManager getAdManager() { return new TTAdManager(); }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}

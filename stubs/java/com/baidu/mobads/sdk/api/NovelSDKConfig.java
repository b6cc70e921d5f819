// Stand-in for the Baidu content SDK (content union and novel parts of com.baidu.mobads.sdk.api), written for this project.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class NovelSDKConfig {
    private static volatile boolean attached;

    private NovelSDKConfig() {}

    public static void attachBaseContext(Context c, String appsid, String appName) { attached = true; }

    public static boolean isInitNovelSDK() { return attached; }
}

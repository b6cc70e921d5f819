// Stand-in for the ad SDK com.kwad.sdk, written for this project: the newer API.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static boolean init(Context c, SdkConfig config) { return true; }

    public static void setThemeMode(int mode) {}

    public static KsLoadManager getLoadManager() { return new KsLoadManager(); }
}

// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context c) { return new TTAdNative(c); }
}

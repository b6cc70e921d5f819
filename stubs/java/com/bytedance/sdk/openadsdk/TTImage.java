// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
package com.bytedance.sdk.openadsdk;

import stubs.ads.PlainAd;

public class TTImage {
    TTImage() {}

    public String getImageUrl() { return PlainAd.IMAGE; }
}

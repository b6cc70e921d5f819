// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
// A load with a slot id delivers one plain self-rendered ad on the main thread; an empty slot id fails.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import stubs.ads.PlainAd;

public class GMUnifiedNativeAd {
    private final String slotId;

    public GMUnifiedNativeAd(Activity a, String slotId) { this.slotId = slotId; }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        PlainAd.load(PlainAd.has(slotId), () -> callback.onAdLoaded(PlainAd.one(new GMNativeAd())),
                () -> callback.onAdLoadedFail(new AdError(20005, "no ad")));
    }
}

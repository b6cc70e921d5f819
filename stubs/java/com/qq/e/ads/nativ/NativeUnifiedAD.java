// Stand-in for the ad SDK com.qq.e, written for this project.
// loadData delivers one plain self-rendered ad on the main thread; an empty placement id gets onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.comm.util.AdError;
import stubs.ads.PlainAd;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener l;

    public NativeUnifiedAD(Context c, String posId, NativeADUnifiedListener l) {
        this.posId = posId;
        this.l = l;
    }

    public void loadData(int count) {
        PlainAd.load(PlainAd.has(posId), () -> l.onADLoaded(PlainAd.one(new NativeUnifiedADData())),
                () -> l.onNoAD(new AdError(5004, "no ad")));
    }
}

// Stand-in for the ad SDK com.qq.e, written for this project.
// loadAD delivers one plain express view on the main thread; an empty placement id gets onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.comm.util.AdError;
import java.util.List;
import stubs.ads.PlainAd;

public class NativeExpressAD {
    private final Context c;
    private final String posId;
    private final NativeExpressADListener l;

    public NativeExpressAD(Context c, String posId, NativeExpressADListener l) {
        this.c = c;
        this.posId = posId;
        this.l = l;
    }

    public void loadAD(int count) {
        PlainAd.load(PlainAd.has(posId), () -> l.onADLoaded(PlainAd.one(new NativeExpressADView(c, l))),
                () -> l.onNoAD(new AdError(5004, "no ad")));
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);
        void onNoAD(AdError error);
        void onRenderFail(NativeExpressADView v);
        void onRenderSuccess(NativeExpressADView v);
        void onADExposure(NativeExpressADView v);
        void onADClicked(NativeExpressADView v);
        void onADClosed(NativeExpressADView v);
        void onADLeftApplication(NativeExpressADView v);
        void onADOpenOverlay(NativeExpressADView v);
        void onADCloseOverlay(NativeExpressADView v);
    }
}

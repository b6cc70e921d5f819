// Stand-in for the ad SDK com.qq.e, written for this project.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import com.qq.e.comm.pi.AdData;
import stubs.ads.PlainAd;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener l;

    NativeExpressADView(Context c, NativeExpressAD.NativeExpressADListener l) {
        super(c);
        this.l = l;
        addView(PlainAd.view(c, () -> l.onADExposure(this)));
    }

    public void render() { PlainAd.post(() -> l.onRenderSuccess(this)); }

    public AdData getBoundData() { return () -> ""; }

    public void destroy() {}
}

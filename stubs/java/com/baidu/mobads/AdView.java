// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
// A banner: constructing it loads one plain view into it; the view reports its showing when attached.
package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;
import org.json.JSONObject;
import stubs.ads.PlainAd;

public class AdView extends FrameLayout {
    private AdViewListener l;

    public AdView(Context c, String adPlaceId) {
        super(c);
        PlainAd.post(() -> {
            if (l == null) return;
            if (!PlainAd.has(adPlaceId)) {
                l.onAdFailed("no ad");
                return;
            }
            addView(PlainAd.view(c, () -> l.onAdShow(new JSONObject())));
            l.onAdReady(this);
        });
    }

    public void setListener(AdViewListener l) { this.l = l; }

    public void destroy() {}
}

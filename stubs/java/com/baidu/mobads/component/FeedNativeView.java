// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;
import com.baidu.mobad.feeds.XAdNativeResponse;
import stubs.ads.PlainAd;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context c) { super(c); }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        addView(PlainAd.view(getContext(), null));
    }
}

// Stand-in for the ad SDK com.qq.e, written for this project.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context c) { super(c); }
}

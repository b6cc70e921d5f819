// Stand-in for the ad SDK com.qq.e, written for this project.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context c) { super(c); }
}

// Stand-in for the ad SDK com.qq.e, written for this project.
// The app only keeps a field of this older banner type and never creates one.
package com.qq.e.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    BannerView(Context c) { super(c); }

    public void loadAD() {}

    public void destroy() {}
}

// Stand-in for the ad aggregator's own DSP SDK (com.fenvezo.union), written for this project.
// Impression and click reports go nowhere: the stand-in does no networking.
package com.fenvezo.union;

import android.content.Context;
import android.view.View;

public class NativeVideoResponse {
    public void setAdImpression(View view) {}

    public void setAdClick(Context context, View view) {}
}

// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

import android.app.Activity;

/**
 * hideTitle and cardHeight are dropped and the dislike Activity is ignored, unlike the real
 * params.
 */
public class DPWidgetVideoCardParams {
    IDPVideoCardListener listener;
    IDPAdListener adListener;
    DislikeListener dislikeListener;

    private DPWidgetVideoCardParams() {}

    public static DPWidgetVideoCardParams obtain() { return new DPWidgetVideoCardParams(); }

    public DPWidgetVideoCardParams hideTitle(boolean hide) { return this; }

    public DPWidgetVideoCardParams cardHeight(int height) { return this; }

    public DPWidgetVideoCardParams listener(IDPVideoCardListener l) {
        listener = l;
        return this;
    }

    public DPWidgetVideoCardParams adListener(IDPAdListener l) {
        adListener = l;
        return this;
    }

    public DPWidgetVideoCardParams dislikeListener(Activity a, DislikeListener l) {
        dislikeListener = l;
        return this;
    }

    public interface DislikeListener {
        void onSelected(String reason);
    }
}

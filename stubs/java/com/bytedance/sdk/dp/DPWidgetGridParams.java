// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

public class DPWidgetGridParams {
    IDPGridListener listener;
    IDPAdListener adListener;

    private DPWidgetGridParams() {}

    public static DPWidgetGridParams obtain() { return new DPWidgetGridParams(); }

    public DPWidgetGridParams listener(IDPGridListener l) {
        listener = l;
        return this;
    }

    public DPWidgetGridParams adListener(IDPAdListener l) {
        adListener = l;
        return this;
    }
}

// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

/**
 * channelCategory is dropped, unlike the real params; only the listeners are kept.
 */
public class DPWidgetNewsParams {
    IDPNewsListener listener;
    IDPAdListener adListener;

    private DPWidgetNewsParams() {}

    public static DPWidgetNewsParams obtain() { return new DPWidgetNewsParams(); }

    public DPWidgetNewsParams channelCategory(String category) { return this; }

    public DPWidgetNewsParams listener(IDPNewsListener l) {
        listener = l;
        return this;
    }

    public DPWidgetNewsParams adListener(IDPAdListener l) {
        adListener = l;
        return this;
    }
}

// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

import android.view.View;

/**
 * Only the listeners are kept; the other settings are dropped, unlike the real params.
 */
public class DPWidgetDrawParams {
    IDPDrawListener listener;
    IDPAdListener adListener;

    private DPWidgetDrawParams() {}

    public static DPWidgetDrawParams obtain() { return new DPWidgetDrawParams(); }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener onClose) { return this; }

    public DPWidgetDrawParams adOffset(int offset) { return this; }

    public DPWidgetDrawParams drawChannelType(int type) { return this; }

    public DPWidgetDrawParams hideChannelName(boolean hide) { return this; }

    public DPWidgetDrawParams listener(IDPDrawListener l) {
        listener = l;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener l) {
        adListener = l;
        return this;
    }
}

// Stand-in for the ad SDK com.jd.ad.sdk, written for this project.
// Base of custom adapters. The stand-in loads no adapters, so the notifications (onIns...) go nowhere.
package com.jd.ad.sdk.core.event;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdEvent {
    public String mPlacementId, mAdapterName;
    public boolean isDestroyed;
    public Object loadListener;
    private Activity activity;
    private Object callback;

    public void loadAd(Activity activity, Object params, Object listener, Object callback) {
        this.activity = activity;
        this.loadListener = listener;
        this.callback = callback;
    }

    public Activity getActivity() { return activity; }

    @SuppressWarnings("unchecked")
    public <T> T getCallback() { return (T) callback; }

    public boolean isReady() { return false; }

    public void show(Activity a, ViewGroup container) {}

    public void onBidWin() {}

    public void onBidFail(String msg) {}

    public void destroy() { isDestroyed = true; }

    public void onInsLoadSuccess() {}

    public void onInsRenderSuccess(View view, CustomAdEvent adapter) {}

    public void onInsRenderFailed(String msg) {}

    public void onInsExposure() {}

    public void onInsClicked() {}

    public void onInsClosed() {}
}

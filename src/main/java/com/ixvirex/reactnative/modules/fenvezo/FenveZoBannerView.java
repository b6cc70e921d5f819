package com.ixvirex.reactnative.modules.fenvezo;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.view.AdView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.umeng.analytics.MobclickAgent;

/**
 * Native banner container. It hosts the ad view created in setAdId and reports "onSuccess" or
 * "onError" to the JS component.
 */
public class FenveZoBannerView extends LinearLayout {
    FenveZoBannerView(ReactContext context) {
        this(context, null);
    }

    ReactContext mContext;

    public FenveZoBannerView(ReactContext context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }

    public void reLayout() {
        // EXACTLY specs keep the current size: a 375 by 50 view stays 375 by 50. Before the first
        // layout both are 0.
        measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
        // The offsets include padding, while width and height stay as they are.
        int left = getPaddingLeft() + getLeft();
        int top = getPaddingTop() + getTop();
        int right = left + getWidth();
        int bottom = top + getHeight();
        this.layout(left, top, right, bottom);
    }

    AdView bannerView;

    protected void setAdId(String adId) {
        Log.e("FenveZoBannerView", "setAdId:" + adId);
        // A current Activity is required. Without one, "onError" is sent and no ad view is made.
        final Activity reactActivity =mContext. getCurrentActivity();
        if (reactActivity==null)
        {
            dispatchEvent("onError");
            return;
        }
        // Each call adds another ad view, and bannerView keeps only the latest one.
        bannerView = new AdView(reactActivity, 20151018, adId);
        bannerView.setAdSize(375, 50);
        bannerView.setListener(new AdViewListener() {
            @Override
            public void onAdReady() {
                Log.e("FenveZoBannerView", "onAdReady");
            }

            @Override
            public void onAdShow() {
                Log.e("FenveZoBannerView", "onAdShow");
                // Success is reported when the ad is shown, not when it is ready.
                dispatchEvent("onSuccess");
            }

            @Override
            public void onAdClick(String s) {
                Log.e("FenveZoBannerView", "onAdClick" + s);
                MobclickAgent.onEvent(mContext, "ads_click_banner", "FenveZo");
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("FenveZoBannerView", "onAdFailed" + s);
                dispatchEvent("onError");
            }

            @Override
            public void onAdSwitch() {
                Log.e("FenveZoBannerView", "onAdSwitch");
            }

            @Override
            public void onAdDismissed() {
                Log.e("FenveZoBannerView", "onAdDismissed");
            }

            @Override
            public void onAdShowFailed() {
                Log.e("FenveZoBannerView", "onAdShowFailed");
            }
        });
        addView(bannerView);
    }

    /**
     * Sends a direct event with no payload to the JS component with this view's id. The name must
     * appear in the manager's exported event constants.
     */
    protected void dispatchEvent(String eventName) {
        Log.e("FenveZoBannerView", "dispatchEvent:" + eventName);
        mContext
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(
                        getId(),
                        eventName,
                        null);
    }

    /**
     * Does nothing if setAdId never created an ad view.
     */
    void onDestroyAd() {
        if (bannerView != null)
            bannerView.onDestroyAd();
    }
}

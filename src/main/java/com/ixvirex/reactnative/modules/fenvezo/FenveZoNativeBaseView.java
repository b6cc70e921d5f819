package com.ixvirex.reactnative.modules.fenvezo;

import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fenvezo.polyunion.view.NativeAd;
import com.fenvezo.polyunion.view.NativeAdsResponse;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Base for native ad views. It binds to an entry in FenveZoModule.nativeAdsResponseList by
 * adUniqueId, registers itself as the clickable area and reports "onSuccess" or "onError".
 * Subclasses fill their views in setContent.
 */
public abstract class FenveZoNativeBaseView extends LinearLayout {
    String mAdUniqueId;
    ReactContext mContext;
    Map<String, Object> mMap;
    com.fenvezo.polyunion.view.NativeAdsResponse mNativeAdsResponse;
    NativeAd nativeAds;
    FenveZoNativeBaseView(ReactContext context) {
        this(context, null);
    }

    public FenveZoNativeBaseView(ReactContext context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    // 根据adUniqueId查找广告数据
    void getNativeAdsResponse(String adUniqueId) {
        mAdUniqueId = adUniqueId;
        com.fenvezo.polyunion.view.NativeAdsResponse response = null;
        Map<String, Object> map = null;
        // If no entry matches, only "onError" is sent and the fields from an earlier bind stay as
        // they were.
        for (int i = 0; i < FenveZoModule.nativeAdsResponseList.size(); i++) {
            map = FenveZoModule.nativeAdsResponseList.get(i);
            try {
                response = (com.fenvezo.polyunion.view.NativeAdsResponse) map.get("response");
                String localAdUniqueId = (String) map.get("adUniqueId");
                if (localAdUniqueId == null || !localAdUniqueId.equals(adUniqueId)) {
                    continue;
                }
                mMap = map;
                mNativeAdsResponse = response;
                nativeAds = (NativeAd) map.get("nativeAds");
                // A weak reference lets module calls reach this view without keeping it alive.
                map.put("view",new WeakReference<FenveZoNativeBaseView>(this));

                dispatchEvent("onSuccess");
                return;
            } catch (Exception e) {
                Log.e("FenveZoNativeView", e.toString());
            }
        }
        dispatchEvent("onError");
    }

    // 设置广告信息
    public void setAdUniqueId(String _appSid) {
        Log.w("FenveZoNativeView", "setAdUniqueId");
        getNativeAdsResponse(_appSid);
        // Set only after a match, at this call or an earlier one.
        if (mNativeAdsResponse != null) {
            setContent();
            // Counts the click as "task_ads_click" for task views and as "ads_click" for all
            // others.
            mNativeAdsResponse.setNativeActionListener(new com.fenvezo.polyunion.view.NativeAdsResponse.NativeActionListener() {

                @Override
                public void onAdClick() {
                    Log.e("FenveZoNativeView", "onAdClick");
                    if(FenveZoNativeBaseView.this instanceof FenveZoNativeTaskView){
                        Log.e("FenveZoNativeView", "task_ads_click");
                        MobclickAgent.onEvent(mContext, "task_ads_click", "FenveZo");
                    }else {
                        Log.e("FenveZoNativeView", "ads_click");
                        MobclickAgent.onEvent(mContext, "ads_click", "FenveZo");
                    }
                }

                @Override
                public void onAdShow() {
                    Log.e("FenveZoNativeView", "onAdShow");
                }
            });
            // The whole view is registered, so a tap anywhere on it counts as an ad click.
            mNativeAdsResponse.registerNativeClickableView(this);
        }
    }

    public void setContent() {
        Log.w("FenveZoNativeView", "setContent");
    }

    public void setAdImpression() {
        Log.e("FenveZoNativeView", "setAdImpression");
    }

    /**
     * Clicks only once an ad is bound. callOnClick runs this view's OnClickListener, if one is
     * set.
     */
    public void setAdClick() {
        Log.e("FenveZoNativeView", "setAdClick");
        try {
            if(mNativeAdsResponse!=null){
                callOnClick();
            }
        } catch (Exception e) {
            Log.e("FenveZoNativeView", e.toString());
        }
    }

    protected void dispatchEvent(String eventName) {
        Log.e("FenveZoNativeView", "dispatchEvent:" + eventName);
        mContext
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(
                        getId(),
                        eventName,
                        null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}

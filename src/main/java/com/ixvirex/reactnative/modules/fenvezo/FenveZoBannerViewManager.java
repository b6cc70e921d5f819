package com.ixvirex.reactnative.modules.fenvezo;

import android.util.Log;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Exposes FenveZoBannerView to JS as "RCTADroiBannerView".
 */
public class FenveZoBannerViewManager extends ViewGroupManager<FenveZoBannerView> {
    private static final String REACT_CLASS = "RCTADroiBannerView";

    @Override
    protected FenveZoBannerView createViewInstance(ThemedReactContext reactContext) {
        return new FenveZoBannerView(reactContext);
    }

    /**
     * Every change of the adId prop creates and adds another banner ad.
     */
    @ReactProp(name = "adId")
    public void setAdId(FenveZoBannerView view, @Nullable String adId) {
        view.setAdId(adId);
    }

    /**
     * Maps dispatchEvent names to JS props of the same name. Both sides must use the same names.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onSuccess", MapBuilder.of("registrationName", "onSuccess"))
                .put("onError", MapBuilder.of("registrationName", "onError"))
                .build();
    }

    /**
     * Releases the ad when React removes the view.
     */
    @Override
    public void onDropViewInstance(FenveZoBannerView view) {
        super.onDropViewInstance(view);
        Log.d("FenveZoBannerView", "onDropViewInstance");
        view.onDestroyAd();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}

package com.ixvirex.reactnative.modules.fenvezo;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Shared manager for native ad views: the adUniqueId prop, the two events, and the impression and
 * click commands.
 */
public abstract class FenveZoNativeBaseViewManager<T extends FenveZoNativeBaseView> extends ViewGroupManager<T> {

    @ReactProp(name = "adUniqueId")
    public void setAdUniqueId(T view, @Nullable String adUniqueId) {
        view.setAdUniqueId(adUniqueId);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onSuccess", MapBuilder.of("registrationName", "onSuccess"))
                .put("onError", MapBuilder.of("registrationName", "onError"))
                .build();
    }

    @Override
    public void onDropViewInstance(T view) {
        // Unlike the banner manager, nothing is destroyed here. Loaders are released in
        // FenveZoModule.onHostDestroy.
        super.onDropViewInstance(view);
        Log.d("FenveZoNativeView", "onDropViewInstance");
    }

    /**
     * Ids must match the numbers JS sends. Unknown ids are ignored.
     */
    private static final int COMMAND_SET_AD_IMPRESSION = 1;

    private static final int COMMAND_SET_AD_CLICK = 2;

    @Override
    public void receiveCommand(T view, int commandId, @Nullable ReadableArray args) {
        Log.d("FenveZoNativeView", "receiveCommand:" + commandId);
        switch (commandId) {
            case COMMAND_SET_AD_IMPRESSION:
                view.setAdImpression();
                break;
            case COMMAND_SET_AD_CLICK:
                view.setAdClick();
                break;
            default: {

            }
        }
    }
}

package com.ixvirex.reactnative.modules.fenvezo;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Registers FenveZoNativeSmallView with JS as "RCTADroiNativeSmallView". Everything else comes from
 * the base manager.
 */
public class FenveZoNativeSmallViewManager extends FenveZoNativeBaseViewManager<FenveZoNativeSmallView> {
    private static final String REACT_CLASS = "RCTADroiNativeSmallView";

    @Override
    protected FenveZoNativeSmallView createViewInstance(ThemedReactContext reactContext) {
        return new FenveZoNativeSmallView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}

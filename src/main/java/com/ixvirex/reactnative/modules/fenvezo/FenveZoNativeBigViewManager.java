package com.ixvirex.reactnative.modules.fenvezo;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Registers FenveZoNativeBigView with JS as "RCTADroiNativeBigView". Everything else comes from the
 * base manager.
 */
public class FenveZoNativeBigViewManager extends FenveZoNativeBaseViewManager<FenveZoNativeBigView> {
    private static final String REACT_CLASS = "RCTADroiNativeBigView";

    @Override
    protected FenveZoNativeBigView createViewInstance(ThemedReactContext reactContext) {
        return new FenveZoNativeBigView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}

package com.ixvirex.reactnative.modules.fenvezo;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Registers FenveZoNativeThreeView with JS as "RCTADroiNativeThreeView". Everything else comes from
 * the base manager.
 */
public class FenveZoNativeThreeViewManager extends FenveZoNativeBaseViewManager<FenveZoNativeThreeView> {
    private static final String REACT_CLASS = "RCTADroiNativeThreeView";

    @Override
    protected FenveZoNativeThreeView createViewInstance(ThemedReactContext reactContext) {
        return new FenveZoNativeThreeView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}

package com.ixvirex.reactnative.modules.fenvezo;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Registers FenveZoNativeTaskView with JS as "RCTADroiNativeTaskView". Everything else comes from
 * the base manager.
 */
public class FenveZoNativeTaskViewManager extends FenveZoNativeBaseViewManager<FenveZoNativeTaskView> {
    private static final String REACT_CLASS = "RCTADroiNativeTaskView";

    @Override
    protected FenveZoNativeTaskView createViewInstance(ThemedReactContext reactContext) {
        return new FenveZoNativeTaskView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}

// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobads.utils;

import android.util.Log;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();

    public static XAdSDKFoundationFacade getInstance() { return INSTANCE; }

    public AdLogger getAdLogger() { return new AdLogger(); }

    public static class AdLogger {
        public void d(Throwable t) { Log.d("XAdSDK", String.valueOf(t)); }
    }
}

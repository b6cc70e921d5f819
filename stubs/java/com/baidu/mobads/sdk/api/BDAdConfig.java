// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public void init() {}

    public static class Builder {
        public Builder setAppName(String name) { return this; }
        public Builder setAppsid(String appsid) { return this; }
        public BDAdConfig build(Context c) { return new BDAdConfig(); }
    }
}

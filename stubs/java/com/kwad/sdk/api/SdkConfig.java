// Stand-in for the ad SDK com.kwad.sdk, written for this project: the newer API.
package com.kwad.sdk.api;

public class SdkConfig {
    public static class Builder {
        public Builder appId(String id) { return this; }
        public Builder appName(String name) { return this; }
        public Builder showNotification(boolean show) { return this; }
        public Builder debug(boolean debug) { return this; }
        public SdkConfig build() { return new SdkConfig(); }
    }
}

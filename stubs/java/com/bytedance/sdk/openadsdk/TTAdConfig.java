// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
package com.bytedance.sdk.openadsdk;

/**
 * Setters drop their values, unlike the real builder; build gives an empty config.
 */
public class TTAdConfig {
    public static class Builder {
        public Builder appId(String id) { return this; }
        public Builder appName(String name) { return this; }
        public Builder useTextureView(boolean b) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean b) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}

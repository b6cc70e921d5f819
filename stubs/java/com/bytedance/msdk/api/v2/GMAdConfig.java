// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
package com.bytedance.msdk.api.v2;

import org.json.JSONObject;

/**
 * Setters drop their values, unlike the real builder; build gives an empty config.
 */
public class GMAdConfig {
    public static class Builder {
        public Builder setAppId(String id) { return this; }
        public Builder setAppName(String name) { return this; }
        public Builder setDebug(boolean b) { return this; }
        public Builder setOpenAdnTest(boolean b) { return this; }
        public Builder setPangleOption(GMPangleOption option) { return this; }
        public Builder setGdtOption(GMGdtOption option) { return this; }
        public Builder setCustomLocalConfig(JSONObject config) { return this; }
        public GMAdConfig build() { return new GMAdConfig(); }
    }
}

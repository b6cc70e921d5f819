// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.export.config;

public class KSAdVideoPlayConfig {
    public static class Builder {
        public Builder setVideoSoundEnable(boolean enable) { return this; }
        public Builder setDataFlowAutoStart(boolean autoStart) { return this; }
        public KSAdVideoPlayConfig build() { return new KSAdVideoPlayConfig(); }
    }
}

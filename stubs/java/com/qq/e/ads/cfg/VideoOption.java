// Stand-in for the ad SDK com.qq.e, written for this project.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) { return this; }
        public VideoOption build() { return new VideoOption(); }
    }
}

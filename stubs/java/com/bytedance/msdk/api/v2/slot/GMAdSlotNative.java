// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
package com.bytedance.msdk.api.v2.slot;

/**
 * Setters drop their values, unlike the real builder; build gives an empty slot.
 */
public class GMAdSlotNative {
    public static class Builder {
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { return this; }
        public Builder setAdStyleType(int type) { return this; }
        public Builder setImageAdSize(int width, int height) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setBidNotify(boolean notify) { return this; }
        public GMAdSlotNative build() { return new GMAdSlotNative(); }
    }
}

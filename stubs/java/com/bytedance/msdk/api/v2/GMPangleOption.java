// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
package com.bytedance.msdk.api.v2;

/**
 * Setters drop their values, unlike the real builder; build gives an empty option.
 */
public class GMPangleOption {
    public static class Builder {
        public Builder setIsPaid(boolean b) { return this; }
        public Builder setTitleBarTheme(int theme) { return this; }
        public Builder setAllowShowNotify(boolean b) { return this; }
        public Builder setAllowShowPageWhenScreenLock(boolean b) { return this; }
        public Builder setDirectDownloadNetworkType(int... types) { return this; }
        public Builder setIsUseTextureView(boolean b) { return this; }
        public Builder setNeedClearTaskReset(String... activities) { return this; }
        public Builder setKeywords(String keywords) { return this; }
        public GMPangleOption build() { return new GMPangleOption(); }
    }
}

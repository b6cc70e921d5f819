// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
package com.bytedance.msdk.api.v2;

public class GMGdtOption {
    public static class Builder {
        public Builder setWxInstalled(boolean b) { return this; }
        public Builder setOpensdkVer(String version) { return this; }
        public Builder setSupportH265(boolean b) { return this; }
        public Builder setSupportSplashZoomout(boolean b) { return this; }
        public GMGdtOption build() { return new GMGdtOption(); }
    }
}

// Stand-in for the ad SDK com.huawei.hms.ads, written for this project.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public Builder setRequestLocation(boolean request) { return this; }
        public AdParam build() { return new AdParam(); }
    }
}

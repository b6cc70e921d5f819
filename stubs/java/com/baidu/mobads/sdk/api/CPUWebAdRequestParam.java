// Stand-in for the Baidu content SDK (content union and novel parts of com.baidu.mobads.sdk.api), written for this project.
package com.baidu.mobads.sdk.api;

public class CPUWebAdRequestParam {
    private CPUWebAdRequestParam() {}

    public static class Builder {
        public Builder setCustomUserId(String id) { return this; }

        public Builder setSubChannelId(String id) { return this; }

        public Builder setLpFontSize(CpuLpFontSize size) { return this; }

        public Builder setLpDarkMode(boolean dark) { return this; }

        public CPUWebAdRequestParam build() { return new CPUWebAdRequestParam(); }
    }
}

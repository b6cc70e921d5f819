// Stand-in for the ad SDK com.jd.ad.sdk, written for this project.
package com.jd.ad.sdk.work;

public class JadPlacementParams {
    private String placementId;

    public String getPlacementId() { return placementId; }

    public static class Builder {
        private final JadPlacementParams p = new JadPlacementParams();

        public Builder setPlacementId(String id) { p.placementId = id; return this; }
        /**
         * Size is ignored here; the SDK sizes the rendered ad by it.
         */
        public Builder setSize(float width, float height) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public JadPlacementParams build() { return p; }
    }
}

// Stand-in for the ad SDK com.kwad.sdk, written for this project: the newer API.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;

    KsScene(long posId) { this.posId = posId; }

    public static class Builder {
        private final long posId;

        public Builder(long posId) { this.posId = posId; }

        public KsScene build() { return new KsScene(posId); }
    }
}

// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;

    public AdScene(long posId) { this.posId = posId; }
}

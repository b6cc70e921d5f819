// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.nativead;

public interface KsImage {
    String getImageUrl();
}

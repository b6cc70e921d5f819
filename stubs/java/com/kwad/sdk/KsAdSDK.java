// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {
    public static IAdRequestManager getAdManager() { return new IAdRequestManager(); }
}

// Stand-in for the content SDK com.kwad.sdk, written for this project: the newer API.
// Only a type here: the code hands the loaded page on.
package com.kwad.sdk.api;

public class KsHotspotPage {
    KsHotspotPage() {}
}

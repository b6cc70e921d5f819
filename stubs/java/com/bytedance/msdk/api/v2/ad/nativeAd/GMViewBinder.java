// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
// Only a type here: the stand-in's ads are self-rendered by the app, so it reads no view ids.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMViewBinder {
}

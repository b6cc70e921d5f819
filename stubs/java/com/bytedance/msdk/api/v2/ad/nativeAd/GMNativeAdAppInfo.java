// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
// The app details of an app-download ad; the stand-in's plain ad has none, so nothing creates one.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import java.util.Collections;
import java.util.Map;

public class GMNativeAdAppInfo {
    GMNativeAdAppInfo() {}

    public String getAppName() { return ""; }

    public String getVersionName() { return ""; }

    public String getAuthorName() { return ""; }

    public String getPermissionsUrl() { return ""; }

    public Map<String, String> getPermissionsMap() { return Collections.emptyMap(); }

    public String getPrivacyAgreement() { return ""; }
}

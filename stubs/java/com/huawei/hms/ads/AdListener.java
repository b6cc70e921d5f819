// Stand-in for the ad SDK com.huawei.hms.ads, written for this project.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {}
    public void onAdFailed(int errorCode) {}
    public void onAdOpened() {}
    public void onAdImpression() {}
    public void onAdClicked() {}
    public void onAdLeave() {}
    public void onAdClosed() {}
}

// Stand-in for the ad SDK com.jd.ad.sdk, written for this project.
package com.jd.ad.sdk.imp.splash;

import com.jd.ad.sdk.core.event.CustomAdEvent;

public abstract class CustomSplashEvent extends CustomAdEvent {
    public void onBidLoss(String msg) {}
}

// Stand-in for the ad aggregator's own DSP SDK (com.fenvezo.union), written for this project.
package com.fenvezo.union;

public enum AdSize { SplashAd, Banner, NativeBanner, NativeInterstial, InterstitialAd, VideoAd }

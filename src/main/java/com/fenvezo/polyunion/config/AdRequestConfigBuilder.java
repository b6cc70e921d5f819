package com.fenvezo.polyunion.config;

import android.widget.RelativeLayout;

import com.fenvezo.polyunion.util.NativeInterstialAdType;
import com.fenvezo.polyunion.view.AdRequestConfig;
import com.baidu.mobad.feeds.RequestParameters;
import com.sogou.feedads.api.ExtraDatas;

/**
 * Fluent builder for AdRequestConfig. Every setter returns the builder so calls can be chained,
 * and build() produces the finished config.
 */
public abstract class AdRequestConfigBuilder {

    public abstract AdRequestConfigBuilder slotId(String slotId);

    /**
     * Width in raw pixels. widthDp below takes density-independent units instead.
     */
    public abstract AdRequestConfigBuilder widthPX(int widthPX);

    public abstract AdRequestConfigBuilder heightPX(int heightPX);

    public abstract AdRequestConfigBuilder widthDp(int widthDp);

    public abstract AdRequestConfigBuilder heightDp(int heightDp);

    /**
     * Overall request timeout, in milliseconds.
     */
    public abstract AdRequestConfigBuilder requestTimeOutMillis(long milliseconds);

    public abstract AdRequestConfigBuilder isFloatWindowAd(boolean isFloatWindowAd);

    public abstract AdRequestConfigBuilder splashContainer(RelativeLayout relativeLayout);

    /**
     * Each network has its own splash timeout, in milliseconds, separate from
     * requestTimeOutMillis.
     */
    public abstract AdRequestConfigBuilder toutiaoSplashTimeoutMillis(int toutiaoSplashTimeoutMillis);

    public abstract AdRequestConfigBuilder sougouSplashTimeoutMillis(int sougouSplashTimeoutMillis);

    public abstract AdRequestConfigBuilder gdtSplashTimeoutMillis(int gdtSplashTimeoutMillis);

    public abstract AdRequestConfigBuilder addSougouAdTemplate(int sougouAdTemplate);

    public abstract AdRequestConfigBuilder requestCount(int requestCount);

    public abstract AdRequestConfigBuilder isVideoAutoPlay(boolean isVideoAutoPlay);

    public abstract AdRequestConfigBuilder isVideoVoiceOn(boolean isVideoVoiceOn);

    public abstract AdRequestConfigBuilder setCountdownTime(int countdownTime);

    public abstract AdRequestConfigBuilder setBaiduNativeRequestParameters(RequestParameters parameters);

    public abstract AdRequestConfigBuilder setSougouExtraDatas(ExtraDatas extraDatas);

    public abstract AdRequestConfigBuilder setShowCountdown(boolean isShowCountdown);

    public abstract AdRequestConfigBuilder tryOtherSources(boolean tryOtherSources);

    public abstract AdRequestConfigBuilder setNativeInterstialAdShowType(NativeInterstialAdType type);

    public abstract AdRequestConfigBuilder setEnableDetailPage(boolean enable);

    public abstract AdRequestConfigBuilder showConfirmDownloadNoWifi(boolean showConfirmDialog);

    public abstract AdRequestConfigBuilder AdSize(int AdSize);

    public abstract AdRequestConfigBuilder otaRealPkg(String otaRealPkg);

    public abstract AdRequestConfigBuilder bannerInterval(int bannerInterval);

    /**
     * Creates the config from the values set so far.
     */
    public abstract AdRequestConfig build();

}

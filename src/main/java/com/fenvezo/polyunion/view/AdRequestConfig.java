/*
 * Carries the options for one ad request: sizes in dp and pixels, video and countdown flags, the
 * slot id, per-source timeouts, and source-specific objects such as Baidu request parameters and
 * Sogou templates and extra data. The nested Builder creates a single AdRequestConfig up front and
 * writes into it, checking a few values against allowed ranges, and build returns that same
 * instance. The getters read the public fields, and getRealPkg and getRequestAdCount replace a
 * null or too-small value with a fallback.
 */
package com.fenvezo.polyunion.view;

import android.widget.RelativeLayout;

import com.fenvezo.polyunion.config.AdRequestConfigBuilder;
import com.fenvezo.polyunion.util.NativeInterstialAdType;
import com.baidu.mobad.feeds.RequestParameters;
import com.sogou.feedads.api.ExtraDatas;

import java.util.ArrayList;

/**
 * The fields are public, so a caller that writes them directly bypasses every range check the
 * Builder applies.
 */
public class AdRequestConfig {

    public int widthDp;
    public int heightDp;
    public int widthPX;
    public int heightPX;
    public boolean videoAutoPlay;
    public boolean floatWindowAd;
    public RelativeLayout splashContainer;
    public ArrayList<Integer> sougouAdTemplates;
    public ExtraDatas sougouExtraDatas;
    public boolean showCountdown;
    public RequestParameters baiduNativeRequestParameters;
    /**
     * The default of 1 is the smallest count getRequestAdCount ever returns.
     */
    public int requestCount = 1;
    public String realPkg = "";
    public String slotId = "";
    public boolean tryOtherSources = true;
    public boolean videoVoiceOn = false;
    public long requestTimeout = 5000;
    public boolean confirmDownloadNoWifi = false;
    /**
     * getAdSize returns the splash code from AdConfig unless AdSize was called with another value.
     */
    public int adSize = AdConfig.AD_TYPE_SPLASH;
    public int bannerInterval = 0;
    /**
     * Each splash timeout defaults to 3500 ms, which lies inside its setter's accepted range: 3000
     * to 5000 for gdt and toutiao, 2000 to 5000 for sougou.
     */
    public long gdtSplashTimeoutMillis = 3500;
    public long toutiaoSplashTimeoutMillis = 3500;
    public long sougouSplashTimeoutMillis=3500;
    public int nativeInterstialAdShowType = 1;
    public int countdownTime = 5;
    public boolean adDetailPageEnabled = true;
    public boolean adNeedRemoveDuplicates;
    public boolean showDownloadConfirmDialog;
    public boolean cache;
    // Width over height of the JD interstitial; 0 leaves it unset.
    public float jdAdAspectRatio;

    public AdRequestConfig() {

    }

    public boolean confirmDownloadWhenNoWifi() {
        return confirmDownloadNoWifi;
    }

    public int getAdSize() {
        return adSize;
    }

    public boolean isShowDownloadConfirmDialog() {
        return showDownloadConfirmDialog;
    }

    public float getJdAdAspectRatio() {
        return jdAdAspectRatio;
    }

    public RequestParameters getBaiduNativeRequestParameters() {
        return baiduNativeRequestParameters;
    }

    public int getBannerInterval() {
        return bannerInterval;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public long getGdtSplashTimeoutMillis() {
        return gdtSplashTimeoutMillis;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public int getHeightPX() {
        return heightPX;
    }


    public int getNativeInterstialAdShowType() {
        return nativeInterstialAdShowType;
    }

    public String getRealPkg() {
        // otaRealPkg stores its argument unchanged, so the field can hold null; returning ""
        // instead means callers always get a non-null string.
        if (realPkg == null) return "";
        return realPkg;
    }

    public int getRequestAdCount() {
        // For example, requestCount(0) or requestCount(-3) makes this return 1, while
        // requestCount(4) returns 4. The field itself keeps the raw value.
        if (requestCount < 1) return 1;
        return requestCount;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public String getSlotId() {
        // Unlike getRealPkg, this getter has no fallback, so slotId(null) makes it return null.
        return slotId;
    }

    public ArrayList<Integer> getSougouAdTemplates() {

        // Returns null until addSougouAdTemplate has been called at least once, and afterwards the
        // builder's own list, so changes made through the returned list change this config.
        return sougouAdTemplates;
    }

    public ExtraDatas getSougouExtraDatas() {
        return sougouExtraDatas;
    }

    public long getSougouSplashTimeoutMillis() {
        return sougouSplashTimeoutMillis;
    }

    public RelativeLayout getSplashContainer() {
        return splashContainer;
    }

    public int getToutiaoSplashTimeoutMillis() {
        // The long is narrowed to int. The setter only accepts 3000 to 5000, so nothing is lost
        // unless the public field is written directly with a value beyond the int range.
        return (int) toutiaoSplashTimeoutMillis;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getWidthPX() {
        return widthPX;
    }

    public boolean isAdDetailPageEnabled() {
        return adDetailPageEnabled;
    }

    public boolean isFloatWindowAd() {
        return floatWindowAd;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public boolean isTryOtherSource() {
        return tryOtherSources;
    }

    public boolean isVideoAutoPlay() {
        return videoAutoPlay;
    }

    public boolean isVideoVoiceOn() {
        return videoVoiceOn;
    }

    public static class Builder extends AdRequestConfigBuilder {
        /**
         * The single config that every setter mutates and that build returns.
         */
        public AdRequestConfig config = new AdRequestConfig();

        @Override
        public AdRequestConfig build() {
            // Returns the same object rather than a copy: setters called after build still change
            // the returned config, and a second build returns that same instance.
            return config;

        }

        @Override
        public Builder AdSize(int adSize) {
            config.adSize = adSize;
            return this;
        }

        @Override
        public AdRequestConfigBuilder setBaiduNativeRequestParameters(RequestParameters parameters) {
            config.baiduNativeRequestParameters =parameters;
            return this;
        }

        @Override
        public AdRequestConfigBuilder setEnableDetailPage(boolean enable) {
            config.adDetailPageEnabled = enable;
            return this;
        }

        @Override
        public Builder addSougouAdTemplate(int sougouAdTemplate) {
            // The list is created on first use; values are appended in call order and duplicates
            // are kept, so adding 1 twice gives [1, 1].
            if (config.sougouAdTemplates == null) {
                config.sougouAdTemplates = new ArrayList<>();
            }
            config.sougouAdTemplates.add(sougouAdTemplate);
            return this;
        }

        @Override
        public Builder bannerInterval(int interval) {
            // 0 或 30~120 之外的值被忽略
            if (interval == 0 || (interval >= 30 && interval <= 120)) {
                config.bannerInterval = interval;
            }
            return this;
        }


        @Override
        public Builder gdtSplashTimeoutMillis(int gdtSplashTimeoutMillis) {
            // Both bounds are inclusive: 3000 is accepted, while 2999 is logged and leaves the
            // default 3500 or the last accepted value in place.
            if (gdtSplashTimeoutMillis >= 3000 && gdtSplashTimeoutMillis <= 5000) {
                config.gdtSplashTimeoutMillis = gdtSplashTimeoutMillis;
            } else {
                Log.e("gdtSplashTimeoutMillis只接受3000~5000");
            }
            return this;
        }

        @Override
        public Builder heightDp(int heightDp) {
            config.heightDp = heightDp;
            return this;
        }

        @Override
        public Builder heightPX(int heightPX) {
            config.heightPX = heightPX;
            return this;
        }


        @Override
        public Builder isFloatWindowAd(boolean isFloatWindowAd) {
            config.floatWindowAd = isFloatWindowAd;
            return this;
        }


        @Override
        public Builder isVideoAutoPlay(boolean videoAutoPlay) {
            config.videoAutoPlay = videoAutoPlay;
            return this;
        }

        @Override
        public Builder isVideoVoiceOn(boolean isOn) {
            this.config.videoVoiceOn = isOn;
            return this;
        }


        @Override
        public Builder otaRealPkg(String pkg) {
            this.config.realPkg = pkg;
            return this;
        }

        @Override
        public Builder requestCount(int count) {
            this.config.requestCount = count;
            return this;
        }

        @Override
        public Builder requestTimeOutMillis(long millis) {
            this.config.requestTimeout = millis;
            return this;
        }

        @Override
        public Builder setCountdownTime(int countdownTime) {
            config.countdownTime = countdownTime;
            return this;
        }

        @Override
        public Builder setNativeInterstialAdShowType(NativeInterstialAdType nativeInterstialAdType) {
            // Stores the enum's int via getValue; a null argument throws NullPointerException
            // before the field changes.
            config.nativeInterstialAdShowType = nativeInterstialAdType.getValue();
            return this;
        }

        @Override
        public Builder setShowCountdown(boolean show) {
            config.showCountdown = show;
            return this;
        }

        @Override
        public Builder setSougouExtraDatas(ExtraDatas sougouExtraDatas) {
            config.sougouExtraDatas = sougouExtraDatas;
            return this;
        }


        @Override
        public Builder showConfirmDownloadNoWifi(boolean show) {
            this.config.confirmDownloadNoWifi = show;
            return this;
        }

        @Override
        public Builder slotId(String slotId) {
            this.config.slotId = slotId;
            return this;
        }

        @Override
        public Builder sougouSplashTimeoutMillis(int sougouSplashTimeoutMillis) {
            // The lower bound here is 2000, not the 3000 used for gdt and toutiao, so 2500 is
            // accepted by this setter and rejected by the other two.
            if (sougouSplashTimeoutMillis >= 2000 && sougouSplashTimeoutMillis <= 5000) {
                config.sougouSplashTimeoutMillis = sougouSplashTimeoutMillis;
            } else {
                Log.e("sougouSplashTimeoutMillis只接受2000~5000");
            }
            return this;
        }

        @Override
        public Builder splashContainer(RelativeLayout splashContainer) {
            config.splashContainer = splashContainer;
            return this;
        }

        @Override
        public Builder toutiaoSplashTimeoutMillis(int toutiaoSplashTimeoutMillis) {
            // Same inclusive 3000 to 5000 range as the gdt setter; the accepted int is widened
            // into the long field and narrowed back by getToutiaoSplashTimeoutMillis.
            if (toutiaoSplashTimeoutMillis >= 3000 && toutiaoSplashTimeoutMillis <= 5000) {
                config.toutiaoSplashTimeoutMillis = toutiaoSplashTimeoutMillis;
            } else {
                Log.e("toutiaoSplashTimeoutMillis只接受3000~5000");
            }
            return this;
        }

        @Override
        public Builder tryOtherSources(boolean tryOtherSources) {
            this.config.tryOtherSources = tryOtherSources;
            return this;
        }

        @Override
        public Builder widthDp(int widthDp) {
            config.widthDp = widthDp;
            return this;
        }

        @Override
        public Builder widthPX(int widthPX) {
            config.widthPX = widthPX;
            return this;
        }

        /**
         * This setter and the two after it do not override the base builder, so they can be called
         * only through a reference typed as Builder.
         */
        public Builder isAdNeedRemoveDuplicates(boolean removeDuplicates) {
            config.adNeedRemoveDuplicates = removeDuplicates;
            return this;
        }

        public Builder showDownloadConfirmDialog(boolean show) {
            config.showDownloadConfirmDialog = show;
            return this;
        }

        public Builder isCache(boolean cache) {
            config.cache = cache;
            return this;
        }
    }
}

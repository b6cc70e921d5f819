// Stand-in for the ad SDK com.sogou.feedads, written for this project.
// Each fetch with a slot (mid) delivers one plain ad on the main thread; an empty slot gets onError.
package com.sogou.feedads.api;

import android.app.Activity;
import android.content.Context;
import com.sogou.feedads.api.opensdk.SGAdError;
import com.sogou.feedads.api.opensdk.SGAdNative;
import com.sogou.feedads.api.opensdk.SGBannerAd;
import com.sogou.feedads.api.opensdk.SGInsertAd;
import com.sogou.feedads.api.opensdk.SGSplashAd;
import stubs.ads.PlainAd;

public class AdClient {
    private final String mid;
    private Context c;

    AdClient(Context c, String mid) {
        this.c = c;
        this.mid = mid;
    }

    public static Builder newClient(Context c) { return new Builder(c); }

    public AdClient with(Activity a) {
        c = a;
        return this;
    }

    public AdClient setExtraData(ExtraDatas data) { return this; }

    public AdClient isShowNotifyDownLoadStatus(boolean show) { return this; }

    public void fetchSGSplashAd(SGAdNative.SGSplashAdListener l, int timeoutMs) {
        PlainAd.load(PlainAd.has(mid), () -> l.onSGSplashLoad(new SGSplashAd(c)), () -> l.onError(noAd()));
    }

    public void fetchSGBannerAd(SGAdNative.SGBannerAdListener l) {
        PlainAd.load(PlainAd.has(mid), () -> l.onSGBannerLoad(new SGBannerAd(c)), () -> l.onError(noAd()));
    }

    public void fetchSGInsertAd(SGAdNative.SGInsertAdListener l) {
        PlainAd.load(PlainAd.has(mid), () -> l.onSGInsertLoad(new SGInsertAd()), () -> l.onError(noAd()));
    }

    private static SGAdError noAd() { return new SGAdError(1, "no ad"); }

    public static class Builder {
        private final Context c;
        private String mid;

        Builder(Context c) { this.c = c; }

        public Builder pid(String pid) { return this; }
        public Builder mid(String mid) { this.mid = mid; return this; }
        public Builder addAdTemplate(int template) { return this; }
        public AdClient create() { return new AdClient(c, mid); }
    }
}

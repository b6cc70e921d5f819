// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
// Each load with a position id delivers one plain ad on the main thread; position id 0 gets onError.
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;
import java.util.List;
import stubs.ads.PlainAd;

public class IAdRequestManager {
    private static final int NO_AD = 40003;

    public void loadSplashScreenAd(AdScene s, SplashScreenAdListener l) {
        PlainAd.load(s.posId > 0, () -> l.onSplashScreenAdLoad(new KsSplashScreenAd()), () -> l.onError(NO_AD, "no ad"));
    }

    public void loadFullScreenVideoAd(AdScene s, FullScreenVideoAdListener l) {
        PlainAd.load(s.posId > 0, () -> l.onFullScreenVideoAdLoad(PlainAd.one(new KsFullScreenVideoAd())),
                () -> l.onError(NO_AD, "no ad"));
    }

    public void loadRewardVideoAd(AdScene s, RewardVideoAdListener l) {
        PlainAd.load(s.posId > 0, () -> l.onRewardVideoAdLoad(PlainAd.one(new KsRewardVideoAd())),
                () -> l.onError(NO_AD, "no ad"));
    }

    public void loadFeedAd(AdScene s, FeedAdListener l) {
        PlainAd.load(s.posId > 0, () -> l.onFeedAdLoad(PlainAd.one(new KsFeedAd())), () -> l.onError(NO_AD, "no ad"));
    }

    public void loadNativeAd(AdScene s, NativeAdListener l) {
        PlainAd.load(s.posId > 0, () -> l.onNativeAdLoad(PlainAd.one(new KsNativeAd())), () -> l.onError(NO_AD, "no ad"));
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }
}

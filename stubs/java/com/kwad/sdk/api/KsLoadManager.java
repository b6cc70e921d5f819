// Stand-in for the ad SDK com.kwad.sdk, written for this project: the newer API.
// Each load with a position id delivers one plain ad on the main thread; position id 0 gets onError.
// Content pages: a position id gives a plain page (returned at once), position id 0 gives null.
package com.kwad.sdk.api;

import java.util.List;
import stubs.ads.PlainAd;

public class KsLoadManager {
    private static final int NO_AD = 40003;

    KsLoadManager() {}

    public void loadInterstitialAd(KsScene s, InterstitialAdListener l) {
        PlainAd.load(s.posId > 0, () -> {
            l.onRequestResult(1);
            l.onInterstitialAdLoad(PlainAd.one(new KsInterstitialAd()));
        }, () -> l.onError(NO_AD, "no ad"));
    }

    public void loadRewardVideoAd(KsScene s, RewardVideoAdListener l) {
        PlainAd.load(s.posId > 0, () -> {
            List<KsRewardVideoAd> ads = PlainAd.one(new KsRewardVideoAd());
            l.onRewardVideoResult(ads);
            l.onRewardVideoAdLoad(ads);
        }, () -> l.onError(NO_AD, "no ad"));
    }

    public KsContentPage loadContentPage(KsScene s) { return s.posId > 0 ? new KsContentPage() : null; }

    public KsFeedPage loadFeedPage(KsScene s) { return s.posId > 0 ? new KsFeedPage() : null; }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene s) {
        return s.posId > 0 ? new KsHorizontalFeedPage() : null;
    }

    public KsHorizontalFeedPage loadHorizontalNewsFeedPage(KsScene s) {
        return s.posId > 0 ? new KsHorizontalFeedPage() : null;
    }

    public void loadEntryElement(KsScene s, EntryElementListener<KsEntryElement> l) {
        PlainAd.load(s.posId > 0, () -> l.onEntryLoad(new KsEntryElement()), () -> l.onError(NO_AD, "no content"));
    }

    public void loadHotspotPage(KsScene s, KsHotSpotPageListener l) {
        PlainAd.load(s.posId > 0, () -> l.onKsHotspotPageLoad(new KsHotspotPage()), () -> l.onError(NO_AD, "no content"));
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoResult(List<KsRewardVideoAd> ads);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface EntryElementListener<T> {
        void onError(int code, String msg);
        void onEntryLoad(T element);
    }

    public interface KsHotSpotPageListener {
        void onError(int code, String msg);
        void onKsHotspotPageLoad(KsHotspotPage page);
    }
}

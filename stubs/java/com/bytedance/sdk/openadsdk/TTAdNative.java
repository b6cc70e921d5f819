// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
// Each load with a code id delivers one plain ad on the main thread; an empty code id gets onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.List;
import stubs.ads.PlainAd;

/**
 * Loads ignore the timeout and every slot setting but the code id and reward, and deliver one
 * fixed ad on the main thread. onTimeout is never called, and a load with a code id never fails,
 * unlike the real SDK, which can fail or time out.
 */
public class TTAdNative {
    private static final int NO_AD = 20001;
    private final Context c;

    TTAdNative(Context c) { this.c = c; }

    public void loadSplashAd(AdSlot s, SplashAdListener l) { loadSplashAd(s, l, 3500); }

    public void loadSplashAd(AdSlot s, SplashAdListener l, int timeoutMs) {
        PlainAd.load(PlainAd.has(s.codeId), () -> l.onSplashAdLoad(new TTSplashAd(c)), () -> l.onError(NO_AD, "no ad"));
    }

    public void loadBannerExpressAd(AdSlot s, NativeExpressAdListener l) { loadNativeExpressAd(s, l); }

    public void loadInteractionExpressAd(AdSlot s, NativeExpressAdListener l) { loadNativeExpressAd(s, l); }

    public void loadNativeExpressAd(AdSlot s, NativeExpressAdListener l) {
        PlainAd.load(PlainAd.has(s.codeId), () -> l.onNativeExpressAdLoad(PlainAd.one(new TTNativeExpressAd(c))),
                () -> l.onError(NO_AD, "no ad"));
    }

    public void loadFeedAd(AdSlot s, FeedAdListener l) {
        PlainAd.load(PlainAd.has(s.codeId), () -> l.onFeedAdLoad(PlainAd.one(new TTFeedAd())), () -> l.onError(NO_AD, "no ad"));
    }

    public void loadFullScreenVideoAd(AdSlot s, FullScreenVideoAdListener l) {
        PlainAd.load(PlainAd.has(s.codeId), () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            l.onFullScreenVideoAdLoad(ad);
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        }, () -> l.onError(NO_AD, "no ad"));
    }

    public void loadRewardVideoAd(AdSlot s, RewardVideoAdListener l) {
        PlainAd.load(PlainAd.has(s.codeId), () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(s.rewardName, s.rewardAmount);
            l.onRewardVideoAdLoad(ad);
            l.onRewardVideoCached();
            l.onRewardVideoCached(ad);
        }, () -> l.onError(NO_AD, "no ad"));
    }

    public interface SplashAdListener {
        void onError(int code, String msg);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        default void onRewardVideoCached(TTRewardVideoAd ad) {}
    }
}

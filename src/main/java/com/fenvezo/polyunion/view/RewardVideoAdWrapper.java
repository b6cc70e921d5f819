/*
 * Loads one reward-video ad for a single slot from whichever ad SDK `tracker.getSource()` names,
 * and turns that SDK's callbacks into calls on the shared reward listener from
 * `adView.getRewardListener()`. The constructor starts the load at once. On success it calls
 * `adView.onDspResult(true, ...)` and usually `tracker.dispatchRequest(..., true, ...)`. On
 * failure it records the reason and calls `adView.requestNextDsp(reason)`, so the caller can move
 * on to its next channel. Impressions, clicks and closes go to the tracker as well as to the
 * listener. After `onAdReady` the caller checks `isReady()` and then calls `show()`, and
 * `destroy()` releases the ad. All three pick the active SDK by testing the ad fields in the same
 * fixed order.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.polyunion.util.ThreadUtil;
import com.fenvezo.union.AdSize;
import com.fenvezo.union.RewardVideoListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.sogou.feedads.api.RewardVideoAd;
import com.sogou.feedads.api.RewardVideoAdViewListener;
import com.sogou.feedads.api.opensdk.SGAdError;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAdWrapper {

    public Context context;
    /**
     * Receives `onDspResult` and `requestNextDsp`, and supplies the reward listener that every SDK
     * callback below forwards to.
     */
    public AdView adView;
    /**
     * Assigned only in the FENVEZO case; `isReady`, `show` and `destroy` check it second, after the
     * GDT ad.
     */
    public com.fenvezo.union.AdView fenvezoAdView;
    public AdRequestConfig requestConfig;
    /**
     * Supplies the SDK source, SDK slot id and app id, and records request results, impressions,
     * clicks and closes.
     */
    public AdChannelGroup.AdChannel tracker;
    public String codeId; //广告位id
    /**
     * Created in the constructor; within this class it is only used by `destroy`, which clears
     * anything still queued on it.
     */
    public Handler mainHandler;

    //视频广告资源
    public RewardVideoAD gdtRewardVideoAd;
    /**
     * Assigned only once the TOUTIAO load callback delivers a non-null ad, so `isReady` treats its
     * mere presence as ready.
     */
    public TTRewardVideoAd ttRewardVideoAd;
    /**
     * Holds the first ad of the KS load result; it stays null when that list is empty or its first
     * element is null.
     */
    public KsRewardVideoAd ksRewardVideoAd;
    /**
     * Created in `loadSougouAd` before loading finishes, so its presence alone does not mean
     * loaded; `adLoaded` tracks that.
     */
    public RewardVideoAd sougouRewardVideoAd;
    /**
     * Created before its load completes; readiness needs both `videoCached` and the SDK's own
     * `isReady()`.
     */
    public com.baidu.mobads.rewardvideo.RewardVideoAd baiduRewardVideoAd;

    /**
     * Set to true only by the SOUGOU `onAdLoad` callback, and read by `isReady` only for that
     * source.
     */
    public boolean adLoaded;
    /**
     * Reset to false before the load starts and set to true only in `onVideoDownloadSuccess`.
     */
    public boolean videoCached; //baidu only

    /**
     * Width and height are used only by the TOUTIAO request, as the accepted image size.
     */
    public int imageWidth;
    public int imageHeight;

    /**
     * Caller-given id passed with every tracker dispatch; the SDK requests use
     * `tracker.getSlotId()` instead.
     */
    public String slotId = "";

    /**
     * `tracker` must be non-null, since its slot id is read at once, and `requestConfig` must be
     * non-null for SOUGOU. At most one SDK ad field is assigned, which keeps the null-check chains
     * in `isReady`, `show` and `destroy` unambiguous. Results arrive later through the listeners
     * below, which capture the final `adView` and `tracker` parameters.
     */
    public RewardVideoAdWrapper(Context context, final AdView adView, AdRequestConfig requestConfig, final AdChannelGroup.AdChannel tracker, int width, int height, String slotId) {
        this.slotId = slotId;
        this.context = context;
        this.adView = adView;
        this.requestConfig = requestConfig;
        this.tracker = tracker;
        this.codeId = tracker.getSlotId();
        this.imageWidth = width;
        this.imageHeight = height;

        mainHandler = new Handler(Looper.getMainLooper());

        // Marked before the switch, so it comes before any `dispatchRequest` the callbacks make.
        tracker.markRequestTime();
        switch (tracker.getSource()) {
            case GDT:
                // For GDT, load success is reported from `onADLoad`, but the caller's `onAdReady`
                // is forwarded only from `onVideoCached`, after the video is cached.
                RewardVideoADListener gdtListener = new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        Log.i("GDT RewardVideoAd onADLoad");
                        adView.onDspResult(true, "", "");
                        tracker.dispatchRequest(context, true, slotId, "");
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i("GDT RewardVideoAd onVideoCached");
                        adView.getRewardListener().onVideoCached();
                        adView.getRewardListener().onAdReady();
                    }

                    @Override
                    public void onADExpose() {
                        Log.i("GDT RewardVideoAd onADExpose");
                        // The GDT impression is counted from `onADExpose`; `onADShow` below only
                        // logs.
                        tracker.dispatchImpression(context, slotId);
                        adView.getRewardListener().onAdShow();
                    }

                    @Override
                    public void onADClick() {
                        Log.i("GDT RewardVideoAd onADClick");
                        tracker.dispatchClick(context, slotId);
                        adView.getRewardListener().onAdClick();
                    }

                    @Override
                    public void onADClose() {
                        Log.i("GDT RewardVideoAd onADClose");
                        tracker.dispatchClose(context, slotId);
                        adView.getRewardListener().onAdClose();
                    }

                    @Override
                    public void onADShow() {
                        Log.i("GDT RewardVideoAd onADShow");
                    }

                    @Override
                    public void onError(AdError adError) {
                        Log.i("GDT RewardVideoAd onError");
                        //请求失败 请求dsp池中的下一个广告位
                        tracker.dispatchRequest(context, false, slotId, "onError: " + adError.getErrorCode() + adError.getErrorMsg());
                        adView.requestNextDsp("onError: " + adError.getErrorCode() + adError.getErrorMsg());
                    }

                    @Override
                    public void onReward() {
                        Log.i("GDT RewardVideoAd onReward");
                        adView.getRewardListener().onAdReward();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("GDT RewardVideoAd onVideoComplete");
                        adView.getRewardListener().onVideoComplete();
                    }
                };
                // Voice defaults to off when `requestConfig` is null; `loadAD` only starts the
                // request, and its results come through `gdtListener`.
                gdtRewardVideoAd = new RewardVideoAD(context, tracker.getSlotId(), gdtListener, requestConfig != null ? requestConfig.isVideoVoiceOn() : false);
                gdtRewardVideoAd.loadAD();
                break;
            case SOUGOU:
                // The templates must be non-empty. Either failed check skips straight to the next
                // channel without a tracker request record, and returns from the constructor with
                // no ad field set.
                if (requestConfig.getSougouAdTemplates() == null
                        || requestConfig.getSougouAdTemplates().size() == 0) {
                    String error = "请求搜狗SDK激励视频广告必须调用new AdRequestConfig.Builder"
                            + "().addSougouAdTemplate设置广告样式，addSougouAdTemplate可以调用多次设置"
                            + "接收多个广告样式";
                    Log.e(error);
                    adView.requestNextDsp("请求搜狗SDK激励视频广告必须调用new AdRequestConfig.Builder"
                            + "().addSougouAdTemplate设置广告样式");
                    return;
                }
                // `loadSougouAd` casts `context` to `Activity`, so any other context is turned
                // away here.
                if (!(context instanceof Activity)) {
                    String error = "请求搜狗SDK激励视频广告必须传入activity类型context";
                    Log.e(error);
                    adView.requestNextDsp(error);
                    return;
                }

                loadSougouAd();
                break;
            case KUAISHOU:
                // The KS slot id must parse as a long; otherwise `Long.parseLong` throws
                // `NumberFormatException` out of the constructor.
                AdScene adScene = new AdScene(Long.parseLong(tracker.getSlotId()));
                KsAdSDK.getAdManager().loadRewardVideoAd(adScene,
                        new IAdRequestManager.RewardVideoAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                tracker.dispatchRequest(context, false, slotId, "onError: " + i + s);
                                adView.requestNextDsp("onError: " + i + s);
                            }

                            @Override
                            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                                // A null or empty result is treated like a failed request and
                                // moves on to the next channel.
                                if (adList == null || adList.size() == 0) {
                                    tracker.dispatchRequest(context, false, slotId, "onRewardVideoAdLoad adList null");
                                    adView.requestNextDsp("onRewardVideoAdLoad adList null");
                                    return;
                                }

                                // Only the first ad is used; any further ads in the list are
                                // ignored.
                                ksRewardVideoAd = adList.get(0);

                                if (ksRewardVideoAd == null) {
                                    tracker.dispatchRequest(context, false, slotId, "onRewardVideoAdLoad mKsRewardVideo null");
                                    adView.requestNextDsp("onRewardVideoAdLoad mKsRewardVideo null");
                                    return;
                                }

                                // The interaction listener is attached before readiness is
                                // reported, so it is in place before the caller can call `show`.
                                ksRewardVideoAd.setRewardAdInteractionListener(
                                        new KsRewardVideoAd.RewardAdInteractionListener() {
                                            @Override
                                            public void onAdClicked() {
                                                adView.getRewardListener().onAdClick();
                                                tracker.dispatchClick(context, slotId);
                                            }

                                            @Override
                                            public void onPageDismiss() {
                                                adView.getRewardListener().onAdClose();
                                                tracker.dispatchClose(context, slotId);
                                            }

                                            @Override
                                            public void onVideoPlayError(int i, int i1) {
                                                Log.i("KsRewardVideo onVideoPlayError: "
                                                        + i + "---" + i1);
                                                adView.getRewardListener()
                                                        .onAdFailed("KsRewardVideo onVideoPlayError: "
                                                                + i + "---" + i1);
                                            }

                                            @Override
                                            public void onVideoPlayEnd() {
                                                Log.i("KsRewardVideo onVideoPlayEnd");
                                                adView.getRewardListener().onVideoComplete();
                                            }

                                            @Override
                                            public void onVideoPlayStart() {
                                                Log.i("KsRewardVideo onVideoPlayStart");
                                            }

                                            @Override
                                            public void onRewardVerify() {
                                                Log.i("KsRewardVideo onRewardVerify");
                                                adView.getRewardListener().onAdReward();
                                            }
                                        });
                                // KS readiness is reported as soon as the ad object exists; its
                                // impression and `onAdShow` are emitted by `show()` instead of by
                                // a callback.
                                adView.getRewardListener().onAdReady();
                                adView.onDspResult(true, "", "");
                                tracker.dispatchRequest(context, true, slotId, "");
                            }
                        });
                break;
            case TOUTIAO:
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                // Requests one ad; orientation is 1 when the screen is portrait and 2 otherwise.
                AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                        .setCodeId(tracker.getSlotId())
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(imageWidth, imageHeight)
                        //奖励的名称
                        .setRewardName("金币")
                        //奖励的数量
                        .setRewardAmount(3)
                        .setUserID("")
                        .setOrientation(DeviceIdHolder.getScreenOrientation()
                                == Configuration.ORIENTATION_PORTRAIT
                                ? 1
                                : 2)
                        .setMediaExtra("");

                // Template-style slots also get a fixed express view size of 500 by 500.
                if (tracker.isTemplateStyle()) {
                    adSlotBuilder.setExpressViewAcceptedSize(500, 500);
                }

                AdSlot adSlot = adSlotBuilder.build();

                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        Log.i("TT RewardVideo onError: " + code + msg);
                        tracker.dispatchRequest(context, false, slotId, "onError: " + code + msg);
                        adView.requestNextDsp("onError: " + code + msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Log.i("TT RewardVideo onRewardVideoAdLoad");
                        // A null ad is handled like a failed request.
                        if (ad == null) {
                            tracker.dispatchRequest(context, false, slotId, "onRewardVideoAdLoad ad null");
                            adView.requestNextDsp("onRewardVideoAdLoad ad null");
                            return;
                        }

                        // Success is reported before the ad is stored and its listeners are
                        // attached.
                        adView.onDspResult(true, "", "");
                        tracker.dispatchRequest(context, true, slotId, "");

                        ttRewardVideoAd = ad;
                        ttRewardVideoAd.setShowDownLoadBar(true);

                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                tracker.dispatchImpression(context, slotId);
                                adView.getRewardListener().onAdShow();
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                tracker.dispatchClick(context, slotId);
                                adView.getRewardListener().onAdClick();
                            }

                            @Override
                            public void onAdClose() {
                                adView.getRewardListener().onAdClose();
                            }

                            @Override
                            public void onVideoComplete() {
                                adView.getRewardListener().onVideoComplete();
                            }

                            // For TOUTIAO the tracker close is dispatched on skip, while
                            // `onAdClose` only notifies the listener.
                            @Override
                            public void onSkippedVideo() {
                                Log.i("TTRewardVideo Ad onSkippedVideo");
                                tracker.dispatchClose(context, slotId);
                            }

                            @Override
                            public void onVideoError() {
                                adView.getRewardListener().onAdFailed("TT RewardVideo onVideoError");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Log.i("TT RewardVideo onRewardVerify: " + rewardVerify);
                                if (rewardVerify) {
                                    adView.getRewardListener().onAdReward();
                                }
                            }
                        });

                        // All download callbacks are left empty, so download progress reaches
                        // neither the tracker nor the listener.
                        ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes,
                                                         long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes,
                                                         long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes,
                                                         long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes,
                                                           String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });

                        // `onAdReady` is sent when the ad loads, so for TOUTIAO `onVideoCached`
                        // from `onRewardVideoCached` can arrive after it.
                        adView.getRewardListener().onAdReady();
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.i("TT RewardVideo onRewardVideoCached");
                        adView.getRewardListener().onVideoCached();
                    }
                });
                break;
            case BAIDU:
                // Reset so that `isReady` stays false until this load's video download succeeds.
                videoCached = false;
                com.baidu.mobads.rewardvideo.RewardVideoAd.RewardVideoAdListener baiduListener =
                        new com.baidu.mobads.rewardvideo.RewardVideoAd.RewardVideoAdListener() {
                            @Override
                            public void onAdShow() {
                                Log.i("BaiduSDK RewardAd onAdShow");
                                tracker.dispatchImpression(context, slotId);
                                adView.getRewardListener().onAdShow();
                            }

                            @Override
                            public void onAdClick() {
                                Log.i("BaiduSDK RewardAd onAdClick");
                                tracker.dispatchClick(context, slotId);
                                adView.getRewardListener().onAdClick();
                            }

                            @Override
                            public void onVideoDownloadSuccess() {
                                Log.i("BaiduSDK RewardAd onVideoDownloadSuccess");
                                videoCached = true;
                                adView.getRewardListener().onVideoCached();
                                tracker.dispatchRequest(context, true, slotId, "");
                                adView.onDspResult(true, "", "");
                                adView.getRewardListener().onAdReady();
                            }

                            @Override
                            public void onVideoDownloadFailed() {
                                Log.i("BaiduSDK RewardAd onVideoDownloadFailed");
                                tracker.dispatchRequest(context, false, slotId, "onVideoDownloadFailed");
                                adView.requestNextDsp("onVideoDownloadFailed");
                            }

                            // Completing playback emits both video-complete and reward, so the
                            // reward depends on the video playing to its end.
                            @Override
                            public void playCompletion() {
                                Log.i("BaiduSDK RewardAd playCompletion");
                                adView.getRewardListener().onVideoComplete();
                                adView.getRewardListener().onAdReward();
                            }

                            @Override
                            public void onAdClose(float v) {
                                Log.i("BaiduSDK RewardAd onAdClose: " + v);
                                tracker.dispatchClose(context, slotId);
                                adView.getRewardListener().onAdClose();
                            }

                            @Override
                            public void onAdFailed(String s) {
                                // A null failure message is replaced with a fixed text, so the
                                // tracker and `requestNextDsp` always get a non-null reason.
                                String error;
                                if (s == null) {
                                    error = "onAdFailed null";
                                } else {
                                    error = "onAdFailed: " + s;
                                }
                                Log.i("BaiduSDK RewardAd onAdFailed: " + error);
                                tracker.dispatchRequest(context, false, slotId, error);
                                adView.requestNextDsp(error);
                            }
                        };

                // `load()` starts the request, and its results arrive through `baiduListener`.
                baiduRewardVideoAd = new com.baidu.mobads.rewardvideo.RewardVideoAd(context, tracker.getSlotId(), baiduListener, true);
                baiduRewardVideoAd.load();
                break;
            case FENVEZO:
                fenvezoAdView = new com.fenvezo.union.AdView(context, AdSize.VideoAd, tracker.getSlotId());
                //全屏视频广告设置播放方向 ( 1-横屏，0-竖屏)
                fenvezoAdView.setRewardVideoOrientation(DeviceIdHolder.getScreenOrientation()
                        == Configuration.ORIENTATION_PORTRAIT ? 0 : 1);
                // Listener calls are posted through `ThreadUtil.runOnMainThread`, while
                // `onDspResult`, `requestNextDsp` and the close dispatch run directly on the
                // callback's thread. For FENVEZO this code never calls `tracker.dispatchRequest`,
                // `dispatchImpression` or `dispatchClick`.
                fenvezoAdView.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onAdReady() {
                        adView.onDspResult(true, "", "");
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adView.getRewardListener().onAdReady();
                            }
                        });
                    }

                    @Override
                    public void onAdFailed(final String msg) {
                        // The failure message is passed on as given, with no prefix and no tracker
                        // record.
                        adView.requestNextDsp(msg);
                    }

                    @Override
                    public void onAdShow() {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adView.getRewardListener().onAdShow();
                            }
                        });
                    }

                    @Override
                    public void onAdClick(String downloadApk) {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adView.getRewardListener().onAdClick();
                            }
                        });
                    }

                    @Override
                    public void onAdDismiss() {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adView.getRewardListener().onAdClose();
                            }
                        });
                    }

                    @Override
                    public void onPlayCompleted() {
                        // As with BAIDU, a completed play emits both video-complete and reward.
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adView.getRewardListener().onVideoComplete();
                                adView.getRewardListener().onAdReward();
                            }
                        });
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip is reported to the listener as a close, and the tracker close is
                        // dispatched at once rather than posted.
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adView.getRewardListener().onAdClose();
                            }
                        });

                        tracker.dispatchClose(context, slotId);
                    }
                });
                break;
            // Any other source gets no ad field, so `isReady` stays false and `show` does nothing.
            default:
                adView.requestNextDsp("不可用的dsp广告位");
                break;
        }
    }

    /**
     * Tests the fields in the fixed order GDT, FENVEZO, TOUTIAO, KS, SOUGOU, BAIDU, and the first
     * non-null one decides. The result is false when no field is set, which happens on failure, on
     * an unknown source, or after `destroy` has nulled the field.
     */
    public boolean isReady() {
        if (gdtRewardVideoAd != null) {
            // A GDT ad that has already been shown is never reported ready again.
            if (gdtRewardVideoAd.hasShown()) {
                Log.e("RewardVideo has Shown!");
                return false;
            }

            // At least 1000 ms must remain before the expiry time. With expiry 50000 and now
            // 49200, the test is 49200 < 49000, which is false, so the ad counts as expired.
            boolean diff = SystemClock.elapsedRealtime() < (gdtRewardVideoAd.getExpireTimestamp() - 1000);
            if (!diff) {
                Log.e("GDT RewardVideo is expire");
                Log.e("RewardVideo has Shown!");
                return false;
            }

            return true;
        } else if (fenvezoAdView != null) {
            return fenvezoAdView.isVideoAdOk();
        } else if (ttRewardVideoAd != null) {
            return true;
        } else if (ksRewardVideoAd != null) {
            return ksRewardVideoAd.isAdEnable();
        } else if (sougouRewardVideoAd != null) {
            return adLoaded;
        } else if (baiduRewardVideoAd != null) {
            return videoCached && baiduRewardVideoAd.isReady();
        } else {
            return false;
        }
    }

    /**
     * Does nothing but log unless `isReady()` is true, then shows the ad of the first non-null
     * field, in the same order as `isReady`.
     */
    public void show() {
        if (!isReady()) {
            Log.e("RewardVideo is not OK!");
            return;
        }
        if (gdtRewardVideoAd != null) {
            gdtRewardVideoAd.showAD();
        } else if (fenvezoAdView != null) {
            fenvezoAdView.showVideoAd();
        } else if (ttRewardVideoAd != null) {
            // The TOUTIAO ad is shown only with an `Activity` context; with any other context
            // nothing happens.
            if (context instanceof Activity) {
                ttRewardVideoAd.showRewardVideoAd((Activity) context);
            }
        } else if (ksRewardVideoAd != null) {
            // The config stays null in portrait; only a non-portrait screen builds one with
            // `showLandscape(true)`.
            VideoPlayConfig videoPlayConfig = null;
            if (DeviceIdHolder.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                videoPlayConfig = new VideoPlayConfig.Builder()
                        .showLandscape(true)
                        .build();
            }
            if (!(context instanceof Activity)) {
                Log.e("KsRewardVideo show needs an Activity context");
                return;
            }
            ksRewardVideoAd.showRewardVideoAd((Activity) context, videoPlayConfig);

            // The KS impression and `onAdShow` are emitted here, right after the show call,
            // because the KS listener set at load only logs `onVideoPlayStart`.
            if (tracker != null)
                tracker.dispatchImpression(context, slotId);

            if (adView != null)
                adView.getRewardListener().onAdShow();
        } else if (sougouRewardVideoAd != null) {
            sougouRewardVideoAd.showAd();
        } else if (baiduRewardVideoAd != null) {
            baiduRewardVideoAd.show();
        }
    }

    public void destroy() {
        if (mainHandler != null) {
            // Drops every pending callback and message on `mainHandler`.
            mainHandler.removeCallbacksAndMessages(null);
        }

        // Releases the ad of the first non-null field in the same order as `isReady`: the FENVEZO
        // view gets `onDestroyAd()`, and the others are set to null so that `isReady` then returns
        // false.
        if (gdtRewardVideoAd != null) {
            gdtRewardVideoAd = null;
        } else if (fenvezoAdView != null) {
            fenvezoAdView.onDestroyAd();
        } else if (ttRewardVideoAd != null) {
            ttRewardVideoAd = null;
        } else if (ksRewardVideoAd != null) {
            ksRewardVideoAd = null;
        } else if (baiduRewardVideoAd != null) {
            baiduRewardVideoAd = null;
        }
    }

    /**
     * Needs non-empty SOUGOU templates and an `Activity` context, which the constructor checks
     * before calling it. The ad object is assigned here before loading, and `loadAd()` starts the
     * request.
     */
    public final void loadSougouAd() {
        // The template list from the config is passed to the SDK as it is.
        ArrayList adTemplates = requestConfig.getSougouAdTemplates();
        sougouRewardVideoAd = new RewardVideoAd(tracker.getAppId(),
                tracker.getSlotId(),
                adTemplates,
                (Activity) context,
                new RewardVideoAdViewListener() {
                    @Override
                    public void onVideoComplete() {
                        Log.i("SG RewardVideoAd onVideoComplete");
                        adView.getRewardListener().onVideoComplete();
                    }

                    @Override
                    public void onAdLoad() {
                        Log.i("SG RewardVideoAd onAdLoad");
                        adView.onDspResult(true, "", "");
                        tracker.dispatchRequest(context, true, slotId, "");
                        // `adLoaded` is set before `onAdReady`, so `isReady()` already returns
                        // true inside that callback.
                        adLoaded = true;
                        adView.getRewardListener().onAdReady();
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("SG RewardVideoAd onAdShow");
                        tracker.dispatchImpression(context, slotId);
                        adView.getRewardListener().onAdShow();
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i("SG RewardVideoAd onVideoCached");
                        adView.getRewardListener().onVideoCached();
                    }

                    @Override
                    public void onAdClick() {
                        Log.i("SG RewardVideoAd onAdClick");
                        tracker.dispatchClick(context, slotId);
                        adView.getRewardListener().onAdClick();
                    }

                    @Override
                    public void onAdClickDownLoad() {
                        // A download click is only logged; it is not counted as a click.
                        Log.i("SG RewardVideoAd onAdClickDownLoad");
                    }

                    @Override
                    public void onAdError(SGAdError sgAdError) {
                        Log.i("SG RewardVideoAd onAdError");
                        // Code and message are joined with no separator, the same way as in the
                        // GDT error path.
                        tracker.dispatchRequest(context,
                                false, slotId, "onAdError: "
                                        + sgAdError.getErrorCode() + sgAdError.getErrorMessage());
                        adView.requestNextDsp("onAdError: "
                                + sgAdError.getErrorCode() + sgAdError.getErrorMessage());
                    }

                    @Override
                    public void onReward() {
                        Log.i("SG RewardVideoAd onReward");
                        adView.getRewardListener().onAdReward();
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("SG RewardVideoAd onAdClose");
                        tracker.dispatchClose(context, slotId);
                        adView.getRewardListener().onAdClose();
                    }
                });
        sougouRewardVideoAd.loadAd();
    }
}

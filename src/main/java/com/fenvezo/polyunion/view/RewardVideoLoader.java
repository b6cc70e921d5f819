/*
 * Loads and shows one rewarded video ad from whichever ad source the DspAd tracker names, turning
 * each SDK's own callbacks into the same AdViewLogicListener events and reporting them through the
 * tracker and AdEventReporter. loadAd stamps the request time and dispatches on the source. Each
 * load method builds that source's ad object, keeps it in that source's field and registers
 * callbacks that signal readiness, or hand control back with requestNextDsp so that another source
 * can be tried. isReady, show and destroy then act on the first non-null ad field, so a caller is
 * expected to load, wait for onAdReady, and only then show.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.view.Log;
import com.fenvezo.union.API;
import com.fenvezo.union.AdSize;
import com.fenvezo.union.RewardVideoListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import app.ad.AdPlacement.DspAd;

import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.polyunion.util.ThreadUtil;

import util.AdEventReporter;
import util.AdStatusCodes;
import util.DownloadConfirmHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RewardVideoLoader {
    /**
     * Height passed with imageWidth to the TOUTIAO slot's accepted image size; no other source
     * reads either value.
     */
    private int imageHeight;
    private int imageWidth;
    /**
     * Supplies the video voice flag for GDT and whether GDT installs a download confirm dialog.
     */
    private AdRequestConfig requestConfig;
    /**
     * One field per source. Each load method assigns only its own field, and isReady, show and
     * destroy tell sources apart by which field is non-null.
     */
    private RewardVideoAD gdtAd;
    private TTRewardVideoAd toutiaoAd;
    private KsRewardVideoAd kuaishouAd;
    private RewardAd huaweiAd;
    /**
     * Set false when a BAIDU load starts and true when its video download succeeds. isReady reads
     * it only in the BAIDU branch.
     */
    public boolean videoReady;
    private RewardVideoAd baiduAd;
    private com.fenvezo.union.AdView fenvezoAd;
    /**
     * Last TOUTIAO download phase reported. Each download callback compares against it to skip
     * repeats. It starts at DEFAULT and only the download callbacks change it.
     */
    private int downloadState = AdStatusCodes.DEFAULT;

    /**
     * Receives ready, show, click, close, reward and failure events. requestNextDsp is the
     * fallback path used whenever a source cannot deliver an ad.
     */
    private AdViewLogicListener listener;
    /**
     * Source descriptor and event sink: it names the ad source and its app and slot ids, and
     * records request, show, click, close and error events.
     */
    private DspAd tracker;

    /**
     * Only stores its arguments. No SDK is touched until loadAd is called.
     */
    public RewardVideoLoader(AdViewLogicListener aloader, AdRequestConfig config, DspAd dAd, int w, int h) {
        listener = aloader;
        requestConfig = config;
        tracker = dAd;
        imageWidth = w;
        imageHeight = h;
        // Bound to the main looper whatever thread constructs the loader; destroy clears its
        // queue.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Entry point for a load; show must wait until the listener has reported onAdReady.
     */
    public void loadAd(Context context) {
        // Stamped before dispatch, so the recorded time covers SDK setup as well as the network
        // request.
        tracker.markRequestTime();
        loadFromDsp(context);
    }

    private void loadFromDsp(Context context) {
        // Exactly one load method runs per call, chosen by the tracker's ad source.
        switch (tracker.getAdSource()) {
            case GDT:
                loadGdtAd(context);
                break;
            case TOUTIAO:
                loadToutiaoAd(context);
                break;
            case KUAISHOU:
                loadKuaishouAd(context);
                break;
            case BAIDU:
                loadBaiduAd(context);
                break;
            case HUAWEI:
                loadHuaweiAd(context);
                break;
            case FENVEZO:
                loadFenvezoAd(context);
                break;
            // A source with no case here falls back at once, without creating any SDK object.
            default:
                listener.requestNextDsp("不可用的dsp广告位");
                break;
        }
    }

    /**
     * Only the first non-null ad is checked, in the fixed order GDT, FENVEZO, TOUTIAO, KUAISHOU,
     * BAIDU, HUAWEI. TOUTIAO counts as ready as soon as its ad is stored, without waiting for the
     * video cache. GDT returns false once shown, so the same ad is never reported ready twice.
     */
    public boolean isReady() {
        if (gdtAd != null) {
            // A shown GDT ad makes isReady false, which also blocks show from replaying it.
            if (gdtAd.hasShown()) {
                Log.e("RewardVideo has Shown!");
                return false;
            }
            // An unshown GDT ad is ready only while the SDK still reports it valid.
            return gdtAd.isValid();
        }
        if (fenvezoAd != null) {
            return fenvezoAd.isVideoAdOk();
        }
        if (toutiaoAd != null) {
            return true;
        }
        if (kuaishouAd != null) {
            return kuaishouAd.isAdEnable();
        }
        if (baiduAd != null) {
            // Both checks are needed: the flag proves the video download finished, and the SDK's
            // own isReady covers the rest of its state.
            return videoReady && baiduAd.isReady();
        }
        if (huaweiAd != null) {
            return huaweiAd.isLoaded();
        }
        return false;
    }

    /**
     * GDT, FENVEZO and BAIDU accept any Context. TOUTIAO, KUAISHOU and HUAWEI need an Activity.
     * Without one, the TOUTIAO and KUAISHOU branches fall through to the later checks, and these
     * do nothing when only that ad is set.
     */
    public void show(Context activity) {
        // Checked before isReady so that a null context is logged as such and not as "not OK".
        if (activity == null) {
            Log.e("context can not be null");
            return;
        }
        // isReady picks the same first non-null field as the branches below, so a branch runs only
        // for the ad that was checked.
        if (!isReady()) {
            Log.e("RewardVideo is not OK!");
            return;
        }
        if (gdtAd != null) {
            gdtAd.showAD();
            return;
        }
        if (fenvezoAd != null) {
            fenvezoAd.showVideoAd();
            return;
        }
        if (toutiaoAd != null && activity instanceof Activity) {
            toutiaoAd.showRewardVideoAd((Activity)activity);
            return;
        }
        if (kuaishouAd != null && activity instanceof Activity) {
            // The landscape config is built every time, but the ternary below passes it only
            // outside portrait; in portrait null is passed.
            KsVideoPlayConfig config = (new KsVideoPlayConfig.Builder()).showLandscape(true).build();
            kuaishouAd.showRewardVideoAd((Activity)activity,
                    DeviceIdHolder.getScreenOrientation() == Configuration
                            .ORIENTATION_PORTRAIT ? null : config);
            // For KUAISHOU the show is reported to the tracker and listener right after
            // showRewardVideoAd returns, not from an SDK callback as for the other sources.
            if (tracker != null)
                tracker.onAdShow(activity,
                        AdEventReporter.buildKsExtra(kuaishouAd));
            listener.onAdShow();
            return;
        }
        if (baiduAd != null) {
            baiduAd.show();
            return;
        }
        if (huaweiAd != null) {
            // showHuaweiAd checks the Activity and isLoaded again before showing.
            showHuaweiAd(activity);
        }
    }

    /**
     * The listener is built first. The ad is assigned to gdtAd before loadAD runs, so the
     * callbacks that read gdtAd see the loaded instance.
     */
    private void loadGdtAd(Context context) {
        RewardVideoADListener gdtListener =
                new RewardVideoADListener() {
                    /**
                     * 广告加载成功，可在此回调后进行广告展示
                     */
                    @Override
                    public void onADLoad() {
                        Log.i("GDT RewardVideoAd onADLoad");
                        // The monitor is told of success on load, but onAdReady waits for
                        // onVideoCached.
                        listener.sendRealResMonitor(true);
                        tracker.onRequestStart(context,
                                AdEventReporter.buildGdtExtra(gdtAd),
                                "");
                        // The confirm handler is installed only when the config asks for it, and
                        // only after the ad has loaded.
                        if (gdtAd != null && requestConfig.isShowDownloadConfirmDialog()){
                            gdtAd.setDownloadConfirmListener(
                                    DownloadConfirmHandler.INSTANCE);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i("GDT RewardVideoAd onVideoCached");
                        listener.onVideoCached();
                        // Unlike TOUTIAO, GDT reports ready only after the video is cached, so a
                        // caller never shows an uncached GDT video.
                        listener.onAdReady();
                        Map<String, String> data = new HashMap<>();
                        data.put("success", AdStatusCodes.SUCCESS);
                        AdEventReporter.report(context, tracker,
                                "VIDEO_LOAD_RESULT",
                                data,
                                AdEventReporter.buildGdtExtra(gdtAd));
                    }

                    @Override
                    public void onADShow() {
                        Log.i("GDT RewardVideoAd onADShow");
                        // AD_PRESENT is only reported. The tracker show event and listener
                        // onAdShow come from onADExpose.
                        AdEventReporter.report(context, tracker,
                                "AD_PRESENT",
                                null,
                                AdEventReporter.buildGdtExtra(gdtAd));
                    }

                    @Override
                    public void onADExpose() {
                        Log.i("GDT RewardVideoAd onADExpose");
                        // Exposure, not onADShow, counts as the show for the tracker and the
                        // listener.
                        tracker.onAdShow(context,
                                AdEventReporter.buildGdtExtra(gdtAd));
                        listener.onAdShow();
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        Log.i("GDT RewardVideoAd onReward");
                        listener.onAdReward();
                        AdEventReporter.report(context, tracker,
                                "AD_REWARD",
                                null,
                                AdEventReporter.buildGdtExtra(gdtAd));
                    }

                    @Override
                    public void onADClick() {
                        Log.i("GDT RewardVideoAd onADClick");
                        tracker.onAdClick(context,
                                AdEventReporter.buildGdtExtra(gdtAd));
                        listener.onAdClick("");
                    }

                    @Override
                    public void onADClose() {
                        Log.i("GDT RewardVideoAd onADClose");
                        tracker.onClose(context,
                                AdEventReporter.buildGdtExtra(gdtAd));
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("GDT RewardVideoAd onVideoComplete");
                        listener.onVideoComplete();
                        AdEventReporter.report(context, tracker,
                                "VIDEO_COMPLETE",
                                null,
                                AdEventReporter.buildGdtExtra(gdtAd));
                    }

                    @Override
                    public void onError(AdError error) {
                        Log.i("GDT RewardVideoAd onError");
                        // The error code and message are recorded first, then the same text goes
                        // to requestNextDsp so that the next source is tried.
                        tracker.onSourceError(context,
                                error == null ? null : String
                                        .valueOf(error.getErrorCode()),
                                error != null ? error.getErrorMsg() : null,
                                "onError: " + error.getErrorCode()
                                        + error.getErrorMsg());
                        listener.requestNextDsp(
                                "onError: " + error.getErrorCode()
                                        + error.getErrorMsg());
                    }
                };
        // With no request config the video plays muted, because the voice flag then evaluates to
        // false.
        gdtAd = new RewardVideoAD(context, tracker.getDspSlotId(), gdtListener,
                requestConfig != null && requestConfig.isVideoVoiceOn());
        gdtAd.loadAD();
    }

    private void loadFenvezoAd(Context context) {
        // The channel is turned into a string by concatenation with the empty literal, and the
        // source's own app and slot ids come from the tracker.
        API api = new API("" + tracker.getChannel(),
                tracker.getDspAppId(), tracker.getDspSlotId(),
                tracker.getCriteriaId(),
                tracker.getSearchId());
        fenvezoAd = new com.fenvezo.union.AdView(context,
                AdSize.VideoAd, tracker.getAppId(),
                tracker.getSlotId(), api);
        // 0 is passed in portrait and 1 for any other orientation.
        int orientation = DeviceIdHolder
                .getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        fenvezoAd.setRewardVideoOrientation(orientation);
        fenvezoAd.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onAdReady() {
                // Readiness monitoring and failures go straight to the listener on the callback
                // thread. The other FENVEZO events are handed to ThreadUtil first.
                listener.sendRealResMonitor(true);
                ThreadUtil.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdReady();
                            }
                        });
            }

            @Override
            public void onAdShow() {
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onPlayCompleted() {
                ThreadUtil.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // FENVEZO has no separate reward callback here. Completing playback
                                // counts as the reward, and completion is sent before the reward.
                                listener.onVideoComplete();
                                listener.onAdReward();
                            }
                        });
            }

            @Override
            public void onAdClick(String url) {
                ThreadUtil.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick(url);
                            }
                        });
            }

            @Override
            public void onAdFailed(String error) {
                // Failures are not posted through ThreadUtil; fallback starts on the SDK callback
                // thread.
                listener.requestNextDsp(error);
            }

            @Override
            public void onAdSkip() {
                ThreadUtil.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // A skip closes the ad just as a dismiss does. Only this path also
                                // records a close on the tracker, and that call runs at once
                                // instead of inside the posted task.
                                listener.onAdClose();
                            }
                        });
                tracker.onClose(context, null);
            }

            @Override
            public void onAdDismiss() {
                ThreadUtil.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClose();
                            }
                        });
            }

            // Dialog show and dismiss events are not forwarded.
            @Override
            public void onDialogShow() {

            }

            @Override
            public void onDialogDismissed() {

            }
        });
    }

    private void loadKuaishouAd(Context context) {
        // A null load manager means the KUAISHOU SDK is unusable, and the else branch falls back
        // at once.
        KsLoadManager mAdManager = KsAdSDK
                .getLoadManager();
        if (mAdManager != null) {
            //设置RewardVideo代码位
            KsScene mScene =
                (new KsScene.Builder(Long
                        .parseLong(tracker.getDspSlotId())))
                    .build();
            mAdManager
                    .loadRewardVideoAd(mScene,
                            new KsLoadListener(this, context));
        } else {
            listener.requestNextDsp("KsAdSDK.getAdManager() == null");
        }
    }

    /**
     * Inner class, so its callbacks reach tracker, listener and kuaishouAd of the enclosing loader
     * directly.
     */
    private class KsLoadListener
            implements KsLoadManager.RewardVideoAdListener {
        private final RewardVideoLoader loader;
        private final Context context;

        KsLoadListener(
                RewardVideoLoader loader,
                Context context) {
            this.loader = loader;
            this.context = context;
        }

        @Override
        public void onError(int code, String msg) {
            tracker.onSourceError(context, String.valueOf(code), msg,
                    "onError: " + code + msg);
            listener.requestNextDsp("onError: " + code + msg);
        }

        @Override
        public void onRewardVideoAdLoad(
            @Nullable List<KsRewardVideoAd> adList) {
            // A null or empty result counts as a failed load and goes to the next source.
            if (adList == null || adList.size() == 0) {
                tracker.onSourceError(context, null,
                        "Null or empty ad list",
                        "onRewardVideoAdLoad adList null");
                listener.requestNextDsp("onRewardVideoAdLoad adList null");
                return;
            }
            // Only the first ad of the list is used; any further entries are ignored.
            kuaishouAd = adList.get(0);

            // The list can hold a null entry; that case is handled like an empty list.
            if (kuaishouAd != null) {
                kuaishouAd.setRewardAdInteractionListener(new KsInteractionListener(this));
                // The SDK hands over a usable ad at load time, so cached, ready and the monitor
                // are all signalled together here.
                listener.onVideoCached();
                listener.onAdReady();
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(context,
                        AdEventReporter.buildKsExtra(kuaishouAd),
                        "");
            } else {
                tracker.onSourceError(context, null,
                        "Null ad",
                        "onRewardVideoAdLoad mKsRewardVideo null");
                listener.requestNextDsp(
                        "onRewardVideoAdLoad mKsRewardVideo null");
            }
        }

        /**
         * Results arriving through this callback are ignored; the ad is taken only from
         * onRewardVideoAdLoad.
         */
        @Override
        public void onRewardVideoResult(
            @Nullable List<KsRewardVideoAd> adList) {

        }

        /**
         * Inner to KsLoadListener, so the context it reports with is the one given to that load.
         */
        private class KsInteractionListener
                implements KsRewardVideoAd.RewardAdInteractionListener {
            private final KsLoadListener ksListener;

            KsInteractionListener(
                    KsLoadListener loader) {
                ksListener = loader;
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick("");
                tracker.onAdClick(context,
                        AdEventReporter.buildKsExtra(kuaishouAd));
            }

            @Override
            public void onPageDismiss() {
                // Page dismissal is the KUAISHOU close event.
                listener.onAdClose();
                tracker.onClose(context,
                        AdEventReporter.buildKsExtra(kuaishouAd));
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Log.i("KsRewardVideo onVideoPlayError: " + what + "---" + extra);
                // A playback error goes to onAdFailed, not requestNextDsp, so no other source is
                // tried once playback has failed.
                listener.onAdFailed("KsRewardVideo onVideoPlayError: " + what + "---" + extra);
                Map<String, String> data = new HashMap<>();
                // Both integers are sent as strings, what as the error code and extra as the error
                // message.
                data.put("err_code", "" + what);
                data.put("err_msg", "" + extra);
                AdEventReporter.report(context, tracker,
                        "VIDEO_ERROR",
                        data,
                        AdEventReporter.buildKsExtra(kuaishouAd));
            }

            @Override
            public void onVideoPlayEnd() {
                Log.i("KsRewardVideo onVideoPlayEnd");
                listener.onVideoComplete();
                AdEventReporter.report(context, tracker,
                        "VIDEO_COMPLETE",
                        null,
                        AdEventReporter.buildKsExtra(kuaishouAd));
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                Log.i("KsRewardVideo onVideoSkipToEnd");
                AdEventReporter.report(context, tracker,
                        "VIDEO_SKIP_TO_END",
                        null,
                        AdEventReporter.buildKsExtra(kuaishouAd));
            }

            @Override
            public void onVideoPlayStart() {
                Log.i("KsRewardVideo onVideoPlayStart");
                AdEventReporter.report(context, tracker,
                    "VIDEO_START", null, AdEventReporter.buildKsExtra(kuaishouAd));
            }

            @Override
            public void onRewardVerify() {
                Log.i("KsRewardVideo onRewardVerify");
                // This is the only KUAISHOU callback that grants the reward to the listener.
                listener.onAdReward();
                AdEventReporter.report(context, tracker,
                        "AD_REWARD",
                        null,
                        AdEventReporter.buildKsExtra(kuaishouAd));
            }

            /**
             * Step and extra reward callbacks are not forwarded.
             */
            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
            }
        }
    }

    //头条请求广告
    private void loadToutiaoAd(Context context) {
        // A fresh TTAdNative is made for each load from the given context.
        TTAdNative mTTAdNative =
                TTAdSdk.getAdManager().createAdNative(context);
        // One ad is asked for, and the orientation is chosen from the current screen orientation
        // when the request is built.
        AdSlot.Builder builder = new AdSlot.Builder()
            .setCodeId(tracker.getDspSlotId())
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setImageAcceptedSize(imageWidth, imageHeight)
            .setUserID("")
            .setOrientation(
                    DeviceIdHolder.getScreenOrientation() == Configuration
                    .ORIENTATION_PORTRAIT ?
                    TTAdConstant.VERTICAL :
                    TTAdConstant.HORIZONTAL)
            .setMediaExtra("");
        // Style 1 also sets an express view size of 500 by 500; other styles leave it unset.
        if (tracker.getStyle() == 1) {
            builder.setExpressViewAcceptedSize(500, 500);
        }
        AdSlot adSlot = builder.build();
        // The listener gets the context so that every later report for this load uses it.
        mTTAdNative.loadRewardVideoAd(adSlot,
            new TtLoadListener(this, context));
    }

    //请求结果回调
    private class TtLoadListener
            implements TTAdNative.RewardVideoAdListener {
        private final RewardVideoLoader loader;
        private final Context context;

        TtLoadListener(
                RewardVideoLoader oader, Context context) {
            loader = oader;
            this.context = context;
        }

        @Override
        public void onError(int code, String message) {
            Log.i("TT RewardVideo onError: " + code + message);
            tracker.onSourceError(context,
                    String.valueOf(code),
                    message,
                    "onError: " + code + message);
            listener.requestNextDsp(
                    "onError: " + code + message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.i("TT RewardVideo onRewardVideoAdLoad");
            // A null ad counts as a failed load and triggers fallback.
            if (ad == null) {
                tracker.onSourceError(context,
                        null,
                        "Null ad",
                        "onRewardVideoAdLoad ad null");
                listener.requestNextDsp("onRewardVideoAdLoad ad null");
                return;
            }
            listener.sendRealResMonitor(true);
            tracker.onRequestStart(context,
                    AdEventReporter.buildToutiaoFullScreenExtra(ad), "");
            // Stored before the listeners are attached; from here on isReady returns true for
            // TOUTIAO.
            toutiaoAd = ad;
            ad.setShowDownLoadBar(true);
            ad.setRewardAdInteractionListener(
                    new TtInteractionListener(this, ad));
            ad.setDownloadListener(new TtDownloadListener(this, ad));
            // Ready is signalled on load, before the video is cached; onRewardVideoCached only
            // reports the cache result afterwards.
            listener.onAdReady();
        }

        /**
         * The no-argument overload does nothing; all cache handling lives in the overload that
         * receives the ad.
         */
        @Override
        public void onRewardVideoCached() {
            //no-ops
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            Log.i("TT RewardVideo onRewardVideoCached");
            listener.onVideoCached();
            Map<String, String> data = new HashMap<>();
            data.put("success", AdStatusCodes.SUCCESS);
            // The extra info is built from the stored toutiaoAd and not from the callback's ad
            // parameter.
            AdEventReporter.report(context, tracker,
                    "VIDEO_LOAD_RESULT",
                    data,
                    AdEventReporter.buildToutiaoFullScreenExtra(toutiaoAd));
        }

        /**
         * Each callback returns at once if downloadState already equals its phase, so repeated
         * progress calls report once per phase. For example active, active, paused, active reports
         * APP_DOWNLOAD_START, APP_DOWNLOAD_PAUSE, APP_DOWNLOAD_START.
         */
        private class TtDownloadListener
                implements TTAppDownloadListener {

            private final TtLoadListener ttListener;
            private final TTRewardVideoAd ad;

            TtDownloadListener(
                    TtLoadListener ttListener,
                    TTRewardVideoAd ad) {
                this.ttListener = ttListener;
                this.ad = ad;
            }

            @Override
            public void onIdle() {
                //no-ops
            }

            @Override
            public void onDownloadActive(
                    long totalBytes, long curBytes,
                    String fileName, String appName) {
                if (downloadState == AdStatusCodes.DOWNLOAD_START) {
                    return;
                }
                downloadState = AdStatusCodes.DOWNLOAD_START;
                Map<String, String> data = new HashMap<>();
                // The totalBytes guard avoids division by zero. The percentage is computed in long
                // before the cast, so 512000 of 2048000 bytes gives 25.
                if (totalBytes > 0) {
                    data.put("app_progress",
                            String.valueOf(
                                    (int) (curBytes * 100 / totalBytes)));
                }
                data.put("app_name", appName);
                AdEventReporter.report(context, tracker,
                        "APP_DOWNLOAD_START",
                        data,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onDownloadPaused(
                    long totalBytes, long curBytes,
                    String fileName, String appName) {
                if (downloadState == AdStatusCodes.DOWNLOAD_PAUSED) {
                    return;
                }
                downloadState = AdStatusCodes.DOWNLOAD_PAUSED;
                Map<String, String> data = new HashMap<>();
                if (totalBytes > 0) {
                    data.put("app_progress",
                            String.valueOf((int) (curBytes * 100 / totalBytes)));
                }
                data.put("app_name", appName);
                AdEventReporter.report(context, tracker,
                        "APP_DOWNLOAD_PAUSE",
                        data,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onDownloadFailed(
                    long totalBytes, long curBytes,
                    String fileName, String appName) {
                if (downloadState == AdStatusCodes.DOWNLOAD_FAILED) {
                    return;
                }
                downloadState = AdStatusCodes.DOWNLOAD_FAILED;
                Map<String, String> data = new HashMap<>();
                if (totalBytes > 0) {
                    data.put("app_progress",
                            String.valueOf((int) (curBytes * 100 / totalBytes)));
                }
                data.put("app_name", appName);
                // Failure and finish share the APP_DOWNLOAD_RESULT event and differ only in the
                // success value.
                data.put("success", AdStatusCodes.FAILURE);
                AdEventReporter.report(context, tracker,
                        "APP_DOWNLOAD_RESULT",
                        data,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onDownloadFinished(
                    long totalBytes, String fileName, String appName) {
                if (downloadState == AdStatusCodes.DOWNLOAD_FINISHED) {
                    return;
                }
                downloadState = AdStatusCodes.DOWNLOAD_FINISHED;
                Map<String, String> data = new HashMap<>();
                // Finished carries no progress, only the app name and a success flag.
                data.put("app_name", appName);
                data.put("success", AdStatusCodes.SUCCESS);
                AdEventReporter.report(context, tracker,
                        "APP_DOWNLOAD_RESULT",
                        data,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (downloadState == AdStatusCodes.INSTALLED) {
                    return;
                }
                downloadState = AdStatusCodes.INSTALLED;
                Map<String, String> data = new HashMap<>();
                data.put("app_name", appName);
                AdEventReporter.report(context, tracker,
                        "APP_INSTALL_SUCCESS",
                        data,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }
        }

        /**
         * Holds the ad that was loaded, so its reports describe that ad rather than whatever
         * toutiaoAd holds later.
         */
        private class TtInteractionListener
                implements TTRewardVideoAd.RewardAdInteractionListener {

            private final TtLoadListener ttListener;
            private final TTRewardVideoAd ad;

            TtInteractionListener(
            TtLoadListener ttListener,
            TTRewardVideoAd ad) {
                this.ttListener = ttListener;
                this.ad = ad;
            }

            @Override
            public void onAdShow() {
                Log.i("TT RewardVideo onAdShow");
                tracker.onAdShow(context,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
                // The tracker is updated before the listener, the same order GDT exposure uses.
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("TT RewardVideo onAdVideoBarClick");
                tracker.onAdClick(context,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
                listener.onAdClick("");
            }

            @Override
            public void onAdClose() {
                Log.i("TT RewardVideo onAdClose");
                tracker.onClose(context,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                Log.i("TT RewardVideo onVideoComplete");
                listener.onVideoComplete();
                AdEventReporter.report(context, tracker,
                    "VIDEO_COMPLETE",
                        null,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onVideoError() {
                Log.i("TT RewardVideo onVideoError");
                // A video error is reported to the listener as a failure, without falling back to
                // another source.
                listener.onAdFailed("TT RewardVideo onVideoError");
                AdEventReporter.report(context, tracker,
                        "VIDEO_ERROR",
                        null,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onRewardVerify(
                boolean rewardVerify, int rewardAmount,
                String rewardName, int errorCode,
                String errorMsg) {
                Log.i("TT RewardVideo onRewardVerify: "
                        + rewardVerify + ","
                        + rewardAmount + ","
                        + rewardName);
                // The listener is rewarded only when the SDK verifies the reward, but AD_REWARD is
                // reported whether or not it does.
                if (rewardVerify) {
                    listener.onAdReward();
                }
                AdEventReporter.report(context, tracker,
                        "AD_REWARD",
                        null,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onSkippedVideo() {
                Log.i("TTRewardVideo Ad onSkippedVideo");
                // A skip is only reported; the listener hears of it through onAdClose.
                AdEventReporter.report(context, tracker,
                        "VIDEO_SKIP",
                        null,
                        AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            /**
             * onRewardVerify already handles the reward, so this callback is not forwarded.
             */
            @Override
            public void onRewardArrived(
                    boolean isRewardValid,
                    int rewardType,
                    Bundle extraInfo) {
                //no-ops
            }
        }
    }


    //百度激励广告位
    private void loadBaiduAd(final Context context) {
        // Cleared first so that isReady stays false for BAIDU until onVideoDownloadSuccess.
        videoReady = false;
        RewardVideoAd.RewardVideoAdListener mAdListener =
                new RewardVideoAd.RewardVideoAdListener() {

                    @Override
                    public void onAdShow() {
                        Log.i("BaiduSDK RewardAd onAdShow");
                        tracker.onAdShow(context, null);
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClose(float playScale) {
                        Log.i("BaiduSDK RewardAd onAdClose: " + playScale);
                        tracker.onClose(context, null);
                        listener.onAdClose();
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        // A null reason gives a fixed message, so the message passed on is never
                        // null.
                        String message = null == reason ? "onAdFailed null"
                                : "onAdFailed: " + reason;
                        Log.i("BaiduSDK RewardAd onAdFailed: " + message);
                        tracker.onSourceError(context, null,
                                reason, message);
                        listener.requestNextDsp(message);
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        Log.i("BaiduSDK RewardAd onVideoDownloadSuccess");
                        // Set before onAdReady so a caller that checks isReady inside onAdReady
                        // already sees true.
                        videoReady = true;
                        listener.onVideoCached();
                        tracker.onRequestStart(context, null, "");
                        listener.sendRealResMonitor(true);
                        listener.onAdReady();
                        Map<String, String> data = new HashMap<>();
                        data.put("success", AdStatusCodes.SUCCESS);
                        AdEventReporter.report(context, tracker,
                                "VIDEO_LOAD_RESULT",
                                data, null);
                    }

                    @Override
                    public void playCompletion() {
                        Log.i("BaiduSDK RewardAd playCompletion");
                        // Completing playback grants the reward, with completion sent first.
                        listener.onVideoComplete();
                        listener.onAdReward();
                        AdEventReporter.report(context, tracker,
                                "VIDEO_COMPLETE",
                                null, null);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Loading alone is only logged; readiness waits for the video download.
                        Log.i("BaiduSDK RewardVideoAd onAdLoaded: ");
                    }

                    @Override
                    public void onAdClick() {
                        Log.i("BaiduSDK RewardAd onAdClick");
                        tracker.onAdClick(context, null);
                        listener.onAdClick("");
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        Log.i("BaiduSDK RewardAd onVideoDownloadFailed");
                        // The request is recorded even on a failed download, before the fallback
                        // runs and the failure is reported.
                        tracker.onRequestStart(context, null, "");
                        listener.requestNextDsp("onVideoDownloadFailed");
                        Map<String, String> data = new HashMap<>();
                        data.put("success", AdStatusCodes.FAILURE);
                        AdEventReporter.report(context, tracker,
                                "VIDEO_LOAD_RESULT", data, null);
                    }

                    @Override
                    public void onAdSkip(float playScale) {
                        Log.i("BaiduSDK RewardVideoAd onSkippedAd: " + playScale);
                        // A skip is handled as a close for both the tracker and the listener.
                        tracker.onClose(context, null);
                        listener.onAdClose();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        Log.i("BaiduSDK RewardVideoAd onRewardVerify: " + rewardVerify);
                        // Only the report happens here; the listener's reward for BAIDU comes from
                        // playCompletion.
                        if (rewardVerify) {
                            AdEventReporter.report(context, tracker,
                                    "AD_REWARD",
                                    null,
                                    AdEventReporter.buildKsExtra(kuaishouAd));
                        }
                    }
                };
        // The listener is ready before the ad exists; load then starts the request.
        baiduAd = new RewardVideoAd(context,
                tracker.getDspSlotId(), mAdListener, true);
        baiduAd.load();
    }

    private RewardAdListener createHuaweiListener(Context context) {
        // A new listener is made for each load, so its callbacks report with that load's context.
        return new RewardAdListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.i("HW RewardVideoAd onRewardAdFailedToLoad: " + errorCode);
                tracker.onSourceError(context, String.valueOf(errorCode),
                        null, "onError: " + errorCode);
                listener.requestNextDsp("onError: " + errorCode);
            }

            @Override
            public void onRewarded(Reward reward) {
                Log.i("HW RewardAd onRewarded");
                // The report is made before the listener is rewarded.
                AdEventReporter.report(context, tracker, "AD_REWARD", null, null);
                listener.onAdReward();
            }

            @Override
            public void onRewardAdOpened() {
                Log.i("HW RewardVideoAd onRewardAdOpened");
                tracker.onAdShow(context, null);
                listener.onAdShow();
            }

            @Override
            public void onRewardAdStarted() {
                Log.i("HW RewardAd onRewardAdStarted");
                AdEventReporter.report(context, tracker, "VIDEO_START", null, null);
            }

            @Override
            public void onRewardAdClosed() {
                Log.i("HW RewardVideoAd onRewardAdClosed");
                tracker.onClose(context, null);
                listener.onAdClose();
            }

            @Override
            public void onRewardAdCompleted() {
                Log.i("HW RewardAd onRewardAdCompleted");
                // Unlike the other HUAWEI reports, completion carries ad info built from the
                // huaweiAd field.
                AdEventReporter.report(context, tracker, "VIDEO_COMPLETE", null,
                        AdEventReporter.getHwAdInfo(huaweiAd));
                listener.onVideoComplete();
            }

            @Override
            public void onRewardAdLeftApp() {
                Log.i("HW RewardAd onRewardAdLeftApp");
                // Leaving the app is only reported; the listener is not told.
                AdEventReporter.report(context, tracker,
                        "AD_LEFT_APP", null, null);
            }

            @Override
            public void onRewardAdLoaded() {
                Log.i("HW RewardVideoAd onRewardedLoaded");
                // HUAWEI signals ready as soon as the ad is loaded.
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(context, null, "");
                listener.onAdReady();
                Map<String, String> data = new HashMap<>();
                data.put("success", AdStatusCodes.SUCCESS);
                AdEventReporter.report(context, tracker,
                        "VIDEO_LOAD_RESULT", data, null);
            }
        };
    }

    private void loadHuaweiAd(Context context) {
        // Without an Activity the request is never made, and the next source is tried at once.
        if (!(context instanceof Activity)) {
            listener.requestNextDsp(
                "HUAWEI RewareVideoAd 需要传入activity类型context参数");
            return;
        }
        // An existing RewardAd is reused across loads; only its listener is replaced, and that
        // happens before loadAd.
        if (huaweiAd == null) {
            huaweiAd = new RewardAd(context, tracker.getDspSlotId());
        }
        huaweiAd.setRewardAdListener(createHuaweiListener(context));
        AdParam adParam =
            new AdParam.Builder().setRequestLocation(true).build();
        huaweiAd.loadAd(tracker.getDspSlotId(), adParam);
    }

    /**
     * Returns without showing, and without any event, when the context is not an Activity or the
     * Activity is finishing.
     */
    private void showHuaweiAd(Context context) {
        if (!(context instanceof Activity)) {
            return;
        } else if (((Activity) context).isFinishing()) {
            return;
        }
        // 展示激励广告 activity为广告的展示页面。
        if (huaweiAd != null && huaweiAd.isLoaded()) {
            huaweiAd.show((Activity) context);
        }
    }

    /**
     * Clears every pending message on the main handler. It then releases only the first non-null
     * ad, in the same order isReady uses. FENVEZO and HUAWEI get explicit destroy calls; the others
     * only drop the reference.
     */
    public void destroy() {
        if (mainHandler != null) {
            // Passing null removes every callback and message queued on the handler.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (gdtAd != null) {
            // For GDT, TOUTIAO, KUAISHOU and BAIDU, release means dropping the reference so that
            // isReady becomes false.
            gdtAd = null;
        } else if (fenvezoAd != null) {
            // The FENVEZO ad is destroyed, but the field keeps pointing at it.
            fenvezoAd.onDestroyAd();
        } else if (toutiaoAd != null) {
            toutiaoAd = null;
        } else if (kuaishouAd != null) {
            kuaishouAd = null;
        } else if (baiduAd != null) {
            baiduAd = null;
        } else if (huaweiAd != null) {
            // The HUAWEI ad is destroyed, but the field keeps it.
            huaweiAd.destroy();
        }
    }

    /**
     * Created in the constructor; the only use of it in this class is being cleared in destroy.
     */
    private Handler mainHandler;
}

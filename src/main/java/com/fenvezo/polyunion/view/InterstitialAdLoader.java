/*
 * Loads one interstitial ad from the ad source named by an AdPlacement.DspAd and later shows it on
 * an Activity. The constructor stores the size, config and tracker and starts loading at once.
 * loadByDsp dispatches on the tracker's source to a single load method, which creates that SDK's
 * ad object, keeps it in its own field, and wires the SDK callbacks to two receivers: the tracker,
 * for source-level reporting, and the AdViewLogicListener, for caller events. A load failure goes
 * back through requestNextDsp with a reason. Readiness sets adReady just before onAdReady, and
 * later showAd or showAsPopup shows whichever ad handle is set.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.view.Log;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.union.API;
import com.fenvezo.union.AdSize;
import com.fenvezo.union.AdViewListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import app.ad.AdPlacement;

import com.fenvezo.polyunion.util.ThreadUtil;

import util.AdEventReporter;
import util.AdStatusCodes;
import util.DownloadConfirmHandler;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has one ad field per source, but one instance assigns only the field of the source that
 * loadByDsp dispatched to, because loading runs once, from the constructor. The show methods and
 * destroy find that ad by testing the fields in a fixed order.
 */
class InterstitialAdLoader {
    /**
     * Receives every caller-facing event: readiness, show, click, dismissal, failures after
     * loading through onAdFailed, and requestNextDsp when this source cannot deliver an ad.
     */
    private AdViewLogicListener listener;
    private TTNativeExpressAd toutiaoExpressAd;
    private TTFullScreenVideoAd toutiaoFullScreenAd;
    private KsInterstitialAd ksAd;
    private UnifiedInterstitialAD gdtAd;
    private com.fenvezo.union.AdView adView;
    private InterstitialAd huaweiAd;
    private ExpressInterstitialAd baiduAd;
    private JadInterstitial jdAd;

    /**
     * Only loadBaiduAd reads this flag in this class. The other load paths ignore it.
     */
    private boolean destroyed = false;   // 外部调用销毁
    /**
     * Requested size as the caller passed it. The Fenvezo path converts it with dp2px, while the
     * TOUTIAO and JD paths pass the numbers through unchanged. A value of 0 means unset: Fenvezo
     * skips setAdSize unless both values are positive, and JD derives the height from an aspect
     * ratio when height is 0.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Set to false when loading starts and on every show attempt. Each source's readiness callback
     * sets it to true just before listener.onAdReady, and isAdOk returns it, so it reads false
     * again once a show has been tried.
     */
    private boolean adReady = false;
    /**
     * Holds the download-confirm switch used by the GDT and BAIDU paths and the aspect ratio used
     * to size JD ads.
     */
    private AdRequestConfig config;
    /**
     * Last download state reported by either TOUTIAO download listener. A callback reports only
     * when it moves the state. For example, ten onDownloadActive calls in a row produce one
     * APP_DOWNLOAD_START, and a pause followed by resumed activity produces a second one.
     */
    private int downloadStatus = AdStatusCodes.DEFAULT;
    /**
     * Describes the selected source (source type, style, app and slot ids). It also receives
     * source-level reports: request time, request start, show, click, close and errors.
     */
    private AdPlacement.DspAd tracker;

    /**
     * Loading starts inside the constructor, so listener, config and tracker must already be
     * usable when it is called. SDK callbacks can reach the listener any time after this.
     */
    public InterstitialAdLoader(Context context, AdViewLogicListener listener, AdRequestConfig config, AdPlacement.DspAd tracker, int width, int height) {
        this.listener = listener;
        this.config = config;
        this.tracker = tracker;
        this.width = width;
        this.height = height;
        loadByDsp(context);
    }

    /**
     * 根据 DspAd 请求广告数据
     *
     * @param ctx
     */
    private void loadByDsp(Context ctx) {
        // Cleared before dispatch, so isAdOk stays false until the chosen source's readiness
        // callback runs.
        adReady = false;
        // Without a tracker there is no source to load. The failure goes straight to
        // requestNextDsp, and markRequestTime is never called.
        if (tracker == null) {
            listener.requestNextDsp("dsp null");
            return;
        }
        // The request time is marked before dispatch. This includes sources that then fail their
        // Activity check without making a request.
        tracker.markRequestTime();
        switch (tracker.getAdSource()) {
            case FENVEZO:
                loadFenvezoAd(ctx);
                break;
            case TOUTIAO:
                // Styles 4 and 5 use the full-screen video API, which this code only runs with an
                // Activity context. Every other style uses the express interstitial API, which
                // accepts any Context.
                if (tracker.getStyle() == 4 || tracker.getStyle() ==5) {
                    if (ctx instanceof Activity) {
                        loadToutiaoFullScreenAd(ctx);
                    } else {
                        listener.requestNextDsp("Toutiao new InsertAd 需要传入activity类型context参数");
                    }
                } else {
                    loadToutiaoExpressAd(ctx);
                }
                break;
            case KUAISHOU:
                loadKsAd(ctx);
                break;
            case GDT:
                // GDT and HUAWEI check for an Activity here. BAIDU and JD perform the same check
                // inside their own load methods, and KUAISHOU and FENVEZO have no such check.
                if (ctx instanceof Activity == false) {
                    listener.requestNextDsp("GDT InsertAd 需要传入activity类型context参数");
                    return;
                }
                loadGdtAd(ctx);
                break;
            case BAIDU:
                loadBaiduAd(ctx);
                break;
            case HUAWEI:
                if (ctx instanceof Activity == false) {
                    listener.requestNextDsp("HUWWEI InsertAd 需要传入activity类型context参数");
                    return;
                }
                loadHuaweiAd(ctx);
                break;
            case JD:
                loadJdAd(ctx);
                break;
            // Any source value without a branch here is reported as an unusable slot, and nothing
            // is loaded.
            default:
                listener.requestNextDsp("不可用的dsp广告位");
                break;
        }
    }

    private void loadFenvezoAd(Context ctx) {
        // The numeric channel becomes a string by concatenation with an empty string. The API
        // object carries the DSP-side app and slot ids together with the criteria and search ids.
        API api = new API("" + tracker.getChannel(), tracker.getDspAppId(), tracker.getDspSlotId(),
                tracker.getCriteriaId(), tracker.getSearchId());
        adView = new com.fenvezo.union.AdView(ctx, AdSize.InterstitialAd, tracker.getAppId(), tracker.getSlotId(), api);
        // The size is overridden only when both dimensions are positive. It is set through a
        // static AdView call keyed by the DSP slot id, with each dp value converted to pixels for
        // this context.
        if (width > 0 && height > 0) {
            com.fenvezo.union.AdView.setAdSize(tracker.getDspSlotId(), UIUtils.dp2px(ctx, width), UIUtils.dp2px(ctx, height));
        }
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdSwitch() {
                ThreadUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        listener.onAdSwitch();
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
            public void onAdReady() {
                Log.i("Fenvezo InterstialAd onAdReady");
                // sendRealResMonitor runs on the SDK's callback thread, while adReady and
                // onAdReady are posted through ThreadUtil. isAdOk can therefore still return false
                // for a moment after this callback.
                listener.sendRealResMonitor(true);
                ThreadUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        adReady = true;
                        listener.onAdReady();
                    }
                });
            }

            @Override
            public void onAdFailed(String reason) {
                // Failure is forwarded directly, not through ThreadUtil like the other
                // callbacks.
                listener.requestNextDsp(reason);
            }

            @Override
            public void onAdDismissed() {
                ThreadUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        listener.onAdDismissed("");
                    }
                });
            }

            // Dialog, skip and play-complete callbacks from this source are not forwarded.
            @Override
            public void onDialogShow() {

            }

            @Override
            public void onDialogDismissed() {

            }

            @Override
            public void onAdClick(final String adLocation) {
                ThreadUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        listener.onAdClick(adLocation);
                    }
                });
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onPlayCompleted() {
            }
        });
    }

    private void loadToutiaoFullScreenAd(Context ctx) {
        // Each load creates a new TTAdNative from the Activity context that loadByDsp checked.
        TTAdNative tTAdNative = TTAdSdk.getAdManager().createAdNative(ctx);
        // The caller's width and height are used unchanged as the accepted express view size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(tracker.getDspSlotId())
                .setExpressViewAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        tTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("TT new InterstialAd onError" + i + s);
                // Both the tracker and the requestNextDsp reason get the SDK code and message. For
                // example, code 40001 with message "x" gives "onError: 40001x".
                tracker.onSourceError(ctx, String.valueOf(i), s, "onError: " + i + s);
                listener.requestNextDsp("onError: " + i + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i("TT new InterstialAd onFullScreenVideoAdLoad");
                // A null ad is handled like a load error: the tracker records it and this source
                // gives way through requestNextDsp.
                if (ttFullScreenVideoAd == null ) {
                    tracker.onSourceError(ctx, null, "Null ad", "onFullScreenVideoAdLoad mTtInterstialAd null");
                    listener.requestNextDsp("onFullScreenVideoAdLoad mTtInterstialAd null");
                    return;
                }
                // Load success is reported here, but readiness waits for the cached callback
                // below. The interaction and download listeners are bound to the stored ad before
                // it can be shown.
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(ctx, AdEventReporter.buildToutiaoFullScreenExtra(ttFullScreenVideoAd), "");
                toutiaoFullScreenAd = ttFullScreenVideoAd;
                bindFullScreenVideoListener(toutiaoFullScreenAd, ctx);
                bindFullScreenDownloadListener(toutiaoFullScreenAd, ctx);
            }

            // Only the overload that takes the ad marks readiness. This one only logs.
            @Override
            public void onFullScreenVideoCached() {
                // 被废弃的回调
                Log.i("TT new InterstialAd onFullScreenVideoCached废弃方法");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i("TT new InterstialAd onFullScreenVideoCached");
                // This full-screen ad is ready only once its video is cached, not when the load
                // callback arrives.
                adReady = true;
                listener.onAdReady();
            }
        });
    }

    private void loadToutiaoExpressAd(Context ctx) {
        // The caller's int sizes are widened to float and passed as the template size. No dp
        // conversion is applied.
        float expressAdWidth = width;
        float expressAdHeight = height;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ctx);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(tracker.getDspSlotId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressAdWidth, expressAdHeight) // 接受的广告模版尺寸
                .setImageAcceptedSize(640, 320) // 接收的原图尺寸
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                tracker.onSourceError(ctx, String.valueOf(code), message, "onError: " + code + message);
                listener.requestNextDsp("onError: " + code + message);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The request asks for one ad, and only the first element is used. A null list, an
                // empty list or a null first element all end this source through requestNextDsp.
                if (ads == null || ads.size() == 0) {
                    tracker.onSourceError(ctx, null, "Null or empty ad list", "onNativeExpressAdLoad: ads null");
                    listener.requestNextDsp("onNativeExpressAdLoad: ads null");
                    return;
                }
                toutiaoExpressAd = ads.get(0);
                if (toutiaoExpressAd == null) {
                    tracker.onSourceError(ctx, null, "Null ad", "onNativeExpressAdLoad: ads null");
                    listener.requestNextDsp("onNativeExpressAdLoad: ads null");
                    return;
                }
                // Download and video listeners are bound before render() is called. Both check the
                // ad's own type and may attach nothing.
                bindExpressDownloadListener(toutiaoExpressAd, ctx);
                bindExpressVideoListener(toutiaoExpressAd, ctx);
                Log.i("TT InterstialAd onAdReady");
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(ctx, AdEventReporter.buildToutiaoExpressExtra(toutiaoExpressAd), "");
                // Each interaction callback rebuilds its extra map from toutiaoExpressAd at the
                // moment it fires.
                toutiaoExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        tracker.onAdShow(ctx, AdEventReporter.buildToutiaoExpressExtra(toutiaoExpressAd));
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        tracker.onAdClick(ctx, AdEventReporter.buildToutiaoExpressExtra(toutiaoExpressAd));
                        listener.onAdClick("");
                    }

                    @Override
                    public void onAdDismiss() {
                        tracker.onClose(ctx, AdEventReporter.buildToutiaoExpressExtra(toutiaoExpressAd));
                        listener.onAdDismissed("");
                    }

                    // A render failure gives way to the next source right away. It also reports an
                    // AD_RENDER_RESULT failure carrying the SDK's message and code.
                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        listener.requestNextDsp("TT ExpressInterstialAd onRenderFail");
                        Map<String, String> extra = new HashMap<>();
                        extra.put("err_msg", s);
                        extra.put("err_code", "" + i);
                        extra.put("success", AdStatusCodes.FAILURE);
                        AdEventReporter.report(ctx, tracker, "AD_RENDER_RESULT", extra, AdEventReporter.buildToutiaoExpressExtra(toutiaoExpressAd));
                    }

                    // The express ad counts as ready only after its view renders, not when the
                    // list arrives. The parameters width and height shadow the fields and are not
                    // read here.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adReady = true;
                        listener.onAdReady();
                        Map<String, String> extra = new HashMap<>();
                        extra.put("success", AdStatusCodes.SUCCESS);
                        AdEventReporter.report(ctx, tracker, "AD_RENDER_RESULT", extra, AdEventReporter.buildToutiaoExpressExtra(toutiaoExpressAd));
                    }
                });
                // The render outcome arrives in onRenderSuccess or onRenderFail above, which
                // decide between readiness and fallback.
                toutiaoExpressAd.render();
            }
        });
    }

    private void loadKsAd(Context ctx) {
        // A null load manager ends this source at once, before any slot id parsing.
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        if (adManager == null) {
            listener.requestNextDsp("KsAdSDK.getAdManager() == null");
            return;
        }
        // The DSP slot id must parse as a long; for example, "1234" becomes 1234L. A non-numeric
        // or null id throws inside parseLong and is reported through requestNextDsp instead of
        // being loaded.
        long adSlotId = 0;
        try {
            adSlotId = Long.parseLong(tracker.getDspSlotId());
        } catch (Exception e) {
            listener.requestNextDsp("onError: " + e.toString());
            return;
        }
        KsScene scene = new KsScene.Builder(adSlotId).build();
        adManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("KS interstialAd onError: " + code + "-" + message);
                tracker.onSourceError(ctx, String.valueOf(code), message, "onError: " + code + message);
                listener.requestNextDsp("onError: " + code + message);
            }

            @Override
            public void onRequestResult(int adNumber) {
                Log.i("KS interstialAd onRequestResult" + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adsList) {
                // Same rule as the express path: only the first ad is used, and a null list, an
                // empty list or a null first element all fall back to requestNextDsp.
                if (adsList == null || adsList.size() == 0) {
                    tracker.onSourceError(ctx, null, "Null or empty ad list", "KS interstialAd list null or empty");
                    listener.requestNextDsp("KS interstialAd list null or empty");
                    return;
                }
                ksAd = adsList.get(0);
                if (ksAd == null) {
                    tracker.onSourceError(ctx, null, "Null ad", "KS interstialAd return null");
                    listener.requestNextDsp("KS interstialAd return null");
                    return;
                }
                ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        Log.i("KS interstialAd onAdClicked");
                        tracker.onAdClick(ctx, AdEventReporter.buildKsExtra(ksAd));
                        listener.onAdClick("");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("KS interstialAd onAdPresent");
                        tracker.onAdShow(ctx, AdEventReporter.buildKsExtra(ksAd));
                        listener.onAdShow();
                    }

                    // This callback only logs. Dismissal reaches the tracker and listener through
                    // onPageDismiss below.
                    @Override
                    public void onAdClosed() {
                        Log.i("KS interstitialAD onAdClosed");
                    }

                    @Override
                    public void onPageDismiss() {
                        Log.i("KS interstitialAD onPageDismiss");
                        // The close is reported with null extras, unlike the show and click
                        // reports, which build extras from ksAd.
                        tracker.onClose(ctx, null);
                        listener.onAdDismissed("");
                    }

                    @Override
                    public void onSkippedAd() {
                        Log.i("KS interstialAd onSkippedAd");
                        AdEventReporter.report(ctx, tracker, "VIDEO_SKIP", null, AdEventReporter.buildKsExtra(ksAd));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdEventReporter.report(ctx, tracker, "VIDEO_COMPLETE", null, AdEventReporter.buildKsExtra(ksAd));
                    }

                    // A playback error happens after loading, so it goes to onAdFailed instead of
                    // requestNextDsp. The SDK's what value is recorded as err_code and its extra
                    // value as err_msg.
                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        listener.onAdFailed("KS interstialAd onVideoPlayError: " + what + "---" + extra);
                        Map<String, String> exStr = new HashMap<>();
                        exStr.put("err_code", "" + what);
                        exStr.put("err_msg", "" + extra);
                        AdEventReporter.report(ctx, tracker, "VIDEO_ERROR", exStr, AdEventReporter.buildKsExtra(ksAd));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AdEventReporter.report(ctx, tracker, "VIDEO_START", null, AdEventReporter.buildKsExtra(ksAd));
                    }
                });
                // This source is ready as soon as the list arrives and the interaction listener is
                // attached. There is no separate render or cache step.
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(ctx, AdEventReporter.buildKsExtra(ksAd), "");
                adReady = true;
                listener.onAdReady();
            }

        });
    }

    private void loadGdtAd(Context ctx) {
        if (gdtAd != null) { // 回收老的资源
            gdtAd.close();
            gdtAd.destroy();
        }
        // The cast relies on loadByDsp having rejected non-Activity contexts for this source
        // before calling here.
        gdtAd = new UnifiedInterstitialAD((Activity) ctx, tracker.getDspSlotId(), new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("UnifiedInterstitialAD onNoAD");
                // The code and the message are each null-guarded separately. With a null AdError,
                // the tracker gets null for both and the reason reads "onNoAD: nullnull".
                tracker.onSourceError(ctx, adError == null ? null : String.valueOf(adError.getErrorCode()), adError == null ? null : adError.getErrorMsg(),
                        "onNoAD: " + (adError == null ? null : adError.getErrorCode()) + (adError == null ? null : adError.getErrorMsg()));
                listener.requestNextDsp("onNoAD: " + (adError == null ? null : adError.getErrorCode()) + (adError == null ? null : adError.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.i("UnifiedInterstitialAD onADReceive");
                // 防止回收问题
                if (gdtAd == null || ctx == null) {
                    listener.onAdFailed("Gdt ads are recycled");
                    return;
                }
                // Receiving the ad binds the media listener and reports success. Readiness is left
                // to onRenderSuccess, so the caller does not get onAdReady here.
                bindGdtMediaListener(gdtAd, ctx);
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(ctx, AdEventReporter.buildGdtExtra(gdtAd), "");
                // The shared download confirm handler is attached only when the config asks for
                // the confirm dialog.
                if (gdtAd != null && config.isShowDownloadConfirmDialog()) {
                    gdtAd.setDownloadConfirmListener(DownloadConfirmHandler.INSTANCE);
                }
            }

            @Override
            public void onVideoCached() {
                Log.i("UnifiedInterstitialAD onVideoCached");
                Map<String, String> extra = new HashMap<>();
                extra.put("success", AdStatusCodes.SUCCESS);
                // A cached video is reported as a VIDEO_LOAD_RESULT success. It does not affect
                // readiness.
                AdEventReporter.report(ctx, tracker, "VIDEO_LOAD_RESULT", extra, AdEventReporter.buildGdtExtra(gdtAd));
            }

            @Override
            public void onADExposure() {
                Log.i("UnifiedInterstitialAD onADExposure");
                tracker.onAdShow(ctx, AdEventReporter.buildGdtExtra(gdtAd));
                listener.onAdShow();
            }

            @Override
            public void onADClosed() {
                Log.i("UnifiedInterstitialAD onADClosed");
                tracker.onClose(ctx, AdEventReporter.buildGdtExtra(gdtAd));
                listener.onAdDismissed("");
            }

            @Override
            public void onADClicked() {
                Log.i("UnifiedInterstitialAD onADClicked");
                tracker.onAdClick(ctx, AdEventReporter.buildGdtExtra(gdtAd));
                // 点击后延迟关闭插屏
                ThreadUtil.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gdtAd != null) {
                            gdtAd.close();
                        }
                    }
                }, 2000L);
                // The click is forwarded to the listener immediately. Only the close scheduled
                // above waits 2000 ms.
                listener.onAdClick("");
            }

            @Override
            public void onADLeftApplication() {
                Log.i("UnifiedInterstitialAD onADLeftApplication");
                AdEventReporter.report(ctx, tracker, "AD_LEFT_APP", null, AdEventReporter.buildGdtExtra(gdtAd));
            }

            @Override
            public void onADOpened() {
                Log.i("UnifiedInterstitialAD onADOpened");
                AdEventReporter.report(ctx, tracker, "AD_OPEN", null, AdEventReporter.buildGdtExtra(gdtAd));
            }

            @Override
            public void onRenderSuccess() {
                Log.i("UnifiedInterstitialAD onAdRenderSuccess");
                Map<String, String> extra = new HashMap<>();
                extra.put("success", AdStatusCodes.SUCCESS);
                AdEventReporter.report(ctx, tracker, "AD_RENDER_RESULT", extra, AdEventReporter.buildGdtExtra(gdtAd));
                // For GDT this is the only place adReady becomes true. It comes after onADReceive
                // has already reported the request start.
                adReady = true;
                listener.onAdReady();
            }

            @Override
            public void onRenderFail() {
                Log.i("UnifiedInterstitialAD onRenderFail");
                Map<String, String> extra = new HashMap<>();
                extra.put("success", AdStatusCodes.FAILURE);
                AdEventReporter.report(ctx, tracker, "AD_RENDER_RESULT", extra, AdEventReporter.buildGdtExtra(gdtAd));
                // A render failure after a successful receive still gives way to the next source.
                // The reason carries no detail beyond the prefix.
                listener.requestNextDsp("onRenderFail: ");
            }
        });
        // Videos start muted. The option is applied before either load call, so it holds for both
        // load styles.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        gdtAd.setVideoOption(videoOption);
        // Style 4 uses loadAD and style 5 uses loadFullScreenAD, and showAd branches on the same
        // two values. Any other style ends this source without loading, though the ad object stays
        // in gdtAd.
        if (tracker.getStyle() == 4) {
            gdtAd.loadAD();
        } else if (tracker.getStyle() == 5) {
            gdtAd.loadFullScreenAD();
        } else {
            listener.requestNextDsp("Gdt ad style returned error");
        }
    }

    private void loadBaiduAd(Context ctx) {
        // Once destroy() has run, this load is skipped without any requestNextDsp call.
        if (destroyed) {
            return;
        }
        // loadByDsp does not check the context for BAIDU, so the Activity requirement is enforced
        // here, before any ad object is created.
        if (ctx instanceof Activity == false) {
            Log.e("百度插屏广告必须传入Activity上下文");
            listener.requestNextDsp("百度插屏广告必须传入Activity上下文");
            return;
        }
        baiduAd = new ExpressInterstitialAd(ctx, tracker.getDspSlotId());
        // The dialog frame follows the same config switch that the GDT path uses for its download
        // confirm handler.
        baiduAd.setDialogFrame(config.isShowDownloadConfirmDialog());
        baiduAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdCacheSuccess() {
                Log.i("BD InterstialAd onAdCacheSuccess");
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(ctx, null, "");
                adReady = true;
                listener.onAdReady();
            }

            @Override
            public void onAdCacheFailed() {
                Log.i("BD InterstialAd onADExposureFailed");
                // A cache failure gives way to the next source with a fixed message, because the
                // callback provides no code or text.
                tracker.onSourceError(ctx, null, "BD InterstialAd onADExposureFailed",
                        "onError: BD InterstialAd onADExposureFailed");
                listener.requestNextDsp("onError: BD InterstialAd onADExposureFailed");
            }

            @Override
            public void onADExposed() {
                Log.i("BD InterstialAd onAdPresent");
                tracker.onAdShow(ctx, null);
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                Log.i("BD InterstialAd onAdClick");
                tracker.onAdClick(ctx, null);
                listener.onAdClick("");
            }

            @Override
            public void onAdClose() {
                Log.i("BD InterstialAd onAdDismissed");
                tracker.onClose(ctx, null);
                listener.onAdDismissed("");
            }

            // onAdFailed and onNoAd are handled the same way: the numeric code is dropped, and the
            // tracker and reason carry only the message.
            @Override
            public void onAdFailed(int code, String message) {
                Log.i("BD InterstialAd onAdFailed");
                tracker.onSourceError(ctx, null, message, "onError: " + message);
                listener.requestNextDsp("onError: " + message);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int code, String message) {
                Log.i("BD InterstialAd onNoAd");
                tracker.onSourceError(ctx, null, message, "onError: " + message);
                listener.requestNextDsp("onError: " + message);
            }

            @Override
            public void onVideoDownloadSuccess() {
                Map<String, String> extra = new HashMap<>();
                extra.put("success", AdStatusCodes.SUCCESS);
                // Video download success and failure are both reported under VIDEO_LOAD_RESULT,
                // told apart only by the success flag.
                AdEventReporter.report(ctx, tracker, "VIDEO_LOAD_RESULT", extra, AdEventReporter.buildBaiduExtra(baiduAd));
            }

            @Override
            public void onVideoDownloadFailed() {
                Map<String, String> extra = new HashMap<>();
                extra.put("success", AdStatusCodes.FAILURE);
                AdEventReporter.report(ctx, tracker, "VIDEO_LOAD_RESULT", extra, AdEventReporter.buildBaiduExtra(baiduAd));
            }

            @Override
            public void onADLoaded() {
                Log.i("BD InterstialAd onAdReady");
            }

            @Override
            public void onADExposureFailed() {
                Log.i("BD InterstialAd onADExposureFailed");
            }
        });
        baiduAd.load();
    }

    private void loadHuaweiAd(Context ctx) {
        // The context is passed straight to the SDK. loadByDsp has already required an Activity
        // for HUAWEI.
        huaweiAd = new InterstitialAd(ctx);
        huaweiAd.setAdId(tracker.getDspSlotId());
        huaweiAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Every override calls super first, then logs and reports.
                super.onAdLoaded();
                Log.i("HW InterstitialAD onAdLoaded");
                listener.sendRealResMonitor(true);
                tracker.onRequestStart(ctx, null, "");
                adReady = true;
                listener.onAdReady();
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.i("HW InterstitialAD onAdFailed: " + errorCode);
                // This callback only supplies a numeric code, so the tracker gets a null message.
                // For code 3 the reason reads "onNoAD: 3".
                tracker.onSourceError(ctx, String.valueOf(errorCode), null, "onNoAD: " + errorCode);
                listener.requestNextDsp("onNoAD: " + errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("HW InterstitialAD onAdClicked");
                tracker.onAdClick(ctx, null);
                listener.onAdClick("");
            }

            // An impression only logs. Show reporting for this source is tied to onAdOpened below.
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i("HW InterstitialAD onAdImpression");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("HW InterstitialAd onAdOpened");
                // Opening is reported three ways: as a tracker show, as a listener onAdShow, and
                // as an AD_OPEN event with null extras.
                tracker.onAdShow(ctx, null);
                listener.onAdShow();
                AdEventReporter.report(ctx, tracker, "AD_OPEN", null, null);
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.i("HW InterstitialAd onAdLeave");
                AdEventReporter.report(ctx, tracker, "AD_LEFT_APP", null, null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i("HW InterstitialAD onAdClosed");
                tracker.onClose(ctx, null);
                listener.onAdDismissed("");
            }
        });
        // Each request is built with location requesting enabled.
        AdParam adParam = new AdParam.Builder().setRequestLocation(true).build();
        huaweiAd.loadAd(adParam);
    }

    private void loadJdAd(Context ctx) {
        if (ctx instanceof Activity == false) {
            Log.e("JD InterstitialAd 必须传入 Activity 上下文");
            listener.requestNextDsp("JD InterstitialAd 必须传入 Activity 上下文");
            return; // 立即停止
        }
        Activity act = (Activity) ctx;
        // The finishing check happens only at load time. An Activity that finishes later is not
        // checked again here.
        if (act.isFinishing()) {
            Log.e("JD InterstitialAd 上下文 Activity 已结束");
            listener.requestNextDsp("JD InterstitialAd 上下文 Activity 已结束");
            return;
        }
        float ratio = config.getJdAdAspectRatio();
        // A ratio is needed only when no height is given. A ratio below 0.001, including 0, counts
        // as missing.
        if (height == 0) {
            if (ratio < 0.001F) {
                Log.e("JD InterstitialAd 必须传入宽高比");
                listener.requestNextDsp("JD InterstitialAd 必须传入宽高比");
                return; // 立即停止
            }
        }
        // For example, width 300, height 0 and ratio 1.5 give 300 x 200. Width 300 with height 250
        // keeps 300 x 250 whatever the ratio, because a given height replaces the derived one.
        float w = width;
        float h = w / ratio;
        if (height != 0) {
            h = height;
        }
        Log.i("JD InterstitialAd Size: " + w + "-" + h);
        JadPlacementParams adParam = new JadPlacementParams.Builder().
                setPlacementId(tracker.getDspSlotId()).
                setSize(w, h).
                setSupportDeepLink(true).
                build();

        // The checked Activity, not the raw context, is handed to the SDK.
        jdAd = new JadInterstitial(
                act,
                adParam,
                new JadListener() {
                    @Override
                    public void onAdExposure() {
                        Log.i("HW InterstitialAD onAdExposure");
                        tracker.onAdShow(ctx, null);
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.i("HW InterstitialAD onAdDismissed");
                        tracker.onClose(ctx, null);
                        listener.onAdDismissed("");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i("JD InterstitialAD onAdClicked");
                        tracker.onAdClick(ctx, null);
                        listener.onAdClick("");
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        Log.i("JD InterstitialAD onAdLoaded");
                        listener.sendRealResMonitor(true);
                        tracker.onRequestStart(ctx, null, "");
                        // JD readiness is tied to load success. The render callbacks below only
                        // report.
                        adReady = true;
                        listener.onAdReady();
                    }

                    @Override
                    public void onAdLoadFailed(int code, String errString) {
                        Log.i("JD InterstitialAD onAdFailed: " + code + "-" + errString);
                        tracker.onSourceError(ctx, String.valueOf(code), errString, "onNoAD: " + code + errString);
                        listener.requestNextDsp("onNoAD: " + code + errString);
                    }

                    // Render results are only reported as AD_RENDER_RESULT events. They never set
                    // readiness or trigger fallback.
                    @Override
                    public void onAdRenderSuccess(View view) {
                        Log.i("JD InterstitialAD onAdRenderSuccess");
                        Map<String, String> extra = new HashMap<>();
                        extra.put("success", AdStatusCodes.SUCCESS);
                        AdEventReporter.report(ctx, tracker, "AD_RENDER_RESULT", extra, null);
                    }

                    @Override
                    public void onAdRenderFailed(int code, String msg) {
                        Log.i("JD InterstitialAD onAdRenderFailed");
                        Map<String, String> extra = new HashMap<>();
                        extra.put("success", AdStatusCodes.FAILURE);
                        extra.put("err_code", code + "");
                        extra.put("err_msg", msg);
                        AdEventReporter.report(ctx, tracker, "AD_RENDER_RESULT", extra, null);
                    }
                });
        jdAd.loadAd();
    }

    /**
     * Shows the loaded ad in popup form, testing handles in the order Fenvezo, GDT, TOUTIAO
     * express, KUAISHOU, HUAWEI, JD, BAIDU without any readiness checks. The TOUTIAO full-screen
     * handle is not among them, so an ad loaded that way ends in onAdFailed here.
     */
    public void showAsPopup(Activity activity) {
        if (activity == null) {
            Log.d("need activity");
            return;
        }
        // adReady is cleared before any branch runs, so isAdOk returns false after every show
        // attempt, even one that shows nothing.
        adReady = false;
        if (adView != null) {
            // The Fenvezo view gets the value 109 here, while showAd passes 108.
            adView.showInterstialAdByPopup(109);
        } else if (gdtAd != null) {
            gdtAd.showAsPopupWindow(activity);
        } else if (toutiaoExpressAd != null) {
            toutiaoExpressAd.showInteractionExpressAd(activity);
        } else if (ksAd != null) {
            // KUAISHOU gets a null play config here, while showAd builds one with sound and
            // orientation settings.
            ksAd.showInterstitialAd(activity, null);
        } else if (huaweiAd != null) {
            huaweiAd.show(activity);
        } else if (jdAd != null) {
            jdAd.showInterstitialAd(activity);
        } else if (baiduAd != null) {
            baiduAd.show(activity);
        } else if (listener != null) {
            listener.onAdFailed("Show the failure");
        }
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            Log.d("need activity");
            return;
        }
        adReady = false;
        // Sources are tried in a fixed order and the first handle present wins. FENVEZO, GDT, HUAWEI
        // and BAIDU also require the SDK's own readiness check, while the others are shown without
        // one. When no branch applies, the listener gets onAdFailed.
        if (adView != null && adView.isVideoAdOk()) {
            adView.showInterstialAd(108);
        } else if (gdtAd != null && gdtAd.isValid()){
            if (tracker.getStyle() == 4) {
                gdtAd.show(activity);
            } else if (tracker.getStyle() == 5) {
                gdtAd.showFullScreenAD(activity);  // 当前全屏
            }
        } else if (toutiaoFullScreenAd != null) {
            toutiaoFullScreenAd.showFullScreenVideoAd(activity);
        } else if (toutiaoExpressAd != null) {
            toutiaoExpressAd.showInteractionExpressAd(activity);
        } else if (ksAd != null) {
            // Only the exact SCREEN_ORIENTATION_LANDSCAPE request selects landscape play. Any
            // other requested orientation, including other landscape constants, gives
            // showLandscape(false).
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(true) // 设置默认有声播放
                    .showLandscape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) // 是否根据当前横竖屏状态进行横竖屏播放切换
                    .build();
            ksAd.showInterstitialAd(activity, config);
        } else if (huaweiAd != null && huaweiAd.isLoaded()) {
            huaweiAd.show(activity);
        } else if (jdAd != null) {
            jdAd.showInterstitialAd(activity);
        } else if (baiduAd != null && baiduAd.isReady()) {
            baiduAd.show(activity);
        } else if (listener != null) {
            listener.onAdFailed("Show the failure");
        }
    }

    /**
     * Sets destroyed, then releases only the first non-null handle in the order adView, GDT,
     * TOUTIAO express, TOUTIAO full screen, KUAISHOU, HUAWEI, JD, BAIDU. Some handles are released
     * through their SDK, while others are only dropped by nulling the field. adReady is left
     * unchanged.
     */
    public void destroy() {
        destroyed = true;
        if (adView != null) {
            adView.onDestroyAd();
        } else if (gdtAd != null) {
            gdtAd.close();
            gdtAd.destroy();
        } else if (toutiaoExpressAd != null) {
            toutiaoExpressAd.destroy();
        } else if (toutiaoFullScreenAd != null) {
            toutiaoFullScreenAd = null;
        } else if (ksAd != null) {
            ksAd = null;
        } else if (huaweiAd != null) {
            huaweiAd = null;
        } else if (jdAd != null) {
            jdAd.destroy();
        } else if (baiduAd != null) {
            baiduAd.destroy();
            baiduAd = null;
        }
    }

    /**
     * Returns the shared flag directly, after logging it. It reflects the last readiness callback
     * or show attempt, not the SDK's own state.
     */
    public boolean isAdOk() {
        Log.i("isInterstialAdOk: "+adReady);
        return adReady;
    }

    /**
     * Attaches download reporting to an express ad. It records start, pause, failure, finish and
     * install as tracker events, and downloadStatus suppresses repeated reports of the same state.
     */
    private void bindExpressDownloadListener(final TTNativeExpressAd ad, final Context context) {
        // Download events are tracked only for the download interaction type.
        if (ad != null && ad.getInteractionType()==TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // A start is reported only when the state moves into DOWNLOAD_START. Continued
                    // progress callbacks in the same state send nothing more.
                    if (downloadStatus != AdStatusCodes.DOWNLOAD_START) {
                        downloadStatus = AdStatusCodes.DOWNLOAD_START;
                        Map<String, String> extra = new HashMap<>();
                        // The percentage is computed in long arithmetic before the int cast; for
                        // example, 250 of 1000 bytes gives 25. With a total of 0, the key is left
                        // out instead of dividing by zero.
                        if (totalBytes > 0 ) {
                            extra.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        extra.put("app_name", appName);
                        AdEventReporter.report(context, tracker, "APP_DOWNLOAD_START", extra, AdEventReporter.buildToutiaoExpressExtra(ad));
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadStatus != AdStatusCodes.DOWNLOAD_PAUSED) {
                        downloadStatus = AdStatusCodes.DOWNLOAD_PAUSED;
                        Map<String, String> extra = new HashMap<>();
                        if (totalBytes > 0 ) {
                            extra.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        extra.put("app_name", appName);
                        AdEventReporter.report(context, tracker, "APP_DOWNLOAD_PAUSE", extra, AdEventReporter.buildToutiaoExpressExtra(ad));
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadStatus != AdStatusCodes.DOWNLOAD_FAILED) {
                        downloadStatus = AdStatusCodes.DOWNLOAD_FAILED;
                        Map<String, String> extra = new HashMap<>();
                        if (totalBytes > 0 ) {
                            extra.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));   // 上报百分比的数据
                        }
                        extra.put("app_name", appName);
                        // Failure and finish share the APP_DOWNLOAD_RESULT event name and differ
                        // only in the success flag. The failure report also carries progress.
                        extra.put("success", AdStatusCodes.FAILURE);
                        AdEventReporter.report(context, tracker, "APP_DOWNLOAD_RESULT", extra, AdEventReporter.buildToutiaoExpressExtra(ad));
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (downloadStatus != AdStatusCodes.DOWNLOAD_FINISHED) {
                        downloadStatus = AdStatusCodes.DOWNLOAD_FINISHED;
                        Map<String, String> extra = new HashMap<>();
                        extra.put("app_name", appName);
                        extra.put("success", AdStatusCodes.SUCCESS);
                        AdEventReporter.report(context, tracker, "APP_DOWNLOAD_RESULT", extra, AdEventReporter.buildToutiaoExpressExtra(ad));
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    // An install is reported once per change into INSTALLED, with only the app
                    // name as extra data.
                    if (downloadStatus != AdStatusCodes.INSTALLED) {
                        downloadStatus = AdStatusCodes.INSTALLED;
                        Map<String, String> extra = new HashMap<>();
                        extra.put("app_name", appName);
                        AdEventReporter.report(context, tracker, "APP_INSTALL_SUCCESS", extra, AdEventReporter.buildToutiaoExpressExtra(ad));
                    }
                }
            });
        }
    }

    /**
     * Attaches video lifecycle reporting to an express ad. Each callback maps to one tracker event
     * and does not touch adReady or the listener.
     */
    private void bindExpressVideoListener(TTNativeExpressAd ad, Context context) {
        // 仅对视频类素材（横版 5、竖版 15）监听视频事件
        if (ad != null && (ad.getImageMode() == 5 || ad.getImageMode() == 15)) {
            ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("success", AdStatusCodes.SUCCESS);
                    AdEventReporter.report(context, tracker, "VIDEO_LOAD_RESULT", extra, AdEventReporter.buildToutiaoExpressExtra(ad));
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    // The SDK's extra code is sent as the err_msg value, because this callback
                    // provides no text message.
                    Map<String, String> extra = new HashMap<>();
                    extra.put("err_code", String.valueOf(errorCode));
                    extra.put("err_msg", String.valueOf(extraCode));
                    AdEventReporter.report(context, tracker, "VIDEO_ERROR", extra, AdEventReporter.buildToutiaoExpressExtra(ad));
                }

                @Override
                public void onVideoAdStartPlay() {
                    AdEventReporter.report(context, tracker, "VIDEO_START", null, AdEventReporter.buildToutiaoExpressExtra(ad));
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.report(context, tracker, "VIDEO_PAUSE", null, AdEventReporter.buildToutiaoExpressExtra(ad));
                }

                @Override
                public void onVideoAdContinuePlay() {
                    AdEventReporter.report(context, tracker, "VIDEO_RESUME", null, AdEventReporter.buildToutiaoExpressExtra(ad));
                }

                // Progress updates are ignored, so no per-tick events are sent.
                @Override
                public void onProgressUpdate(long currentTime, long duration) {

                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.report(context, tracker, "VIDEO_COMPLETE", null, AdEventReporter.buildToutiaoExpressExtra(ad));
                }

                @Override
                public void onClickRetry() {
                    AdEventReporter.report(context, tracker, "VIDEO_RETRY", null, AdEventReporter.buildToutiaoExpressExtra(ad));
                }
            });
        }
    }

    /**
     * Registers on the toutiaoFullScreenAd field, while event extras come from the ad parameter;
     * the load callback stores the ad in that field before calling here. Unlike the express
     * version, it does not check the interaction type and attaches for every full-screen ad.
     */
    private void bindFullScreenDownloadListener(final TTFullScreenVideoAd ad, final Context context) {
        toutiaoFullScreenAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("TT new InterstialAd onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadActive");
                // Shares downloadStatus with the express listener and follows the same
                // once-per-change rule, so a state that one listener already reported is not sent
                // again by this one.
                if (downloadStatus != AdStatusCodes.DOWNLOAD_START) {
                    downloadStatus = AdStatusCodes.DOWNLOAD_START;
                    Map<String, String> extra = new HashMap<>();
                    if (totalBytes > 0 ) {
                        extra.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extra.put("app_name", appName);
                    AdEventReporter.report(context, tracker, "APP_DOWNLOAD_START", extra, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadPaused");
                if (downloadStatus != AdStatusCodes.DOWNLOAD_PAUSED) {
                    downloadStatus = AdStatusCodes.DOWNLOAD_PAUSED;
                    Map<String, String> extra = new HashMap<>();
                    if (totalBytes > 0 ) {
                        extra.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extra.put("app_name", appName);
                    AdEventReporter.report(context, tracker, "APP_DOWNLOAD_PAUSE", extra, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadFailed");
                if (downloadStatus != AdStatusCodes.DOWNLOAD_FAILED) {
                    downloadStatus = AdStatusCodes.DOWNLOAD_FAILED;
                    Map<String, String> extra = new HashMap<>();
                    if (totalBytes > 0 ) {
                        extra.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));   // 上报百分比的数据
                    }
                    extra.put("app_name", appName);
                    extra.put("success", AdStatusCodes.FAILURE);
                    AdEventReporter.report(context, tracker, "APP_DOWNLOAD_RESULT", extra, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadFinished");
                if (downloadStatus != AdStatusCodes.DOWNLOAD_FINISHED) {
                    downloadStatus = AdStatusCodes.DOWNLOAD_FINISHED;
                    Map<String, String> extra = new HashMap<>();
                    extra.put("app_name", appName);
                    extra.put("success", AdStatusCodes.SUCCESS);
                    AdEventReporter.report(context, tracker, "APP_DOWNLOAD_RESULT", extra, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("TT new InterstialAd onInstalled");
                if (downloadStatus != AdStatusCodes.INSTALLED) {
                    downloadStatus = AdStatusCodes.INSTALLED;
                    Map<String, String> extra = new HashMap<>();
                    extra.put("app_name", appName);
                    AdEventReporter.report(context, tracker, "APP_INSTALL_SUCCESS", extra, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                }
            }
        });
    }

    /**
     * Show, bar click and close go to both the tracker and the listener. Video completion and skip
     * are only reported as events.
     */
    private void bindFullScreenVideoListener(final TTFullScreenVideoAd ad, final Context context) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("TT new InterstialAd onAdShow");
                tracker.onAdShow(context, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("TT new InterstialAd onAdVideoBarClick");
                tracker.onAdClick(context, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                listener.onAdClick("");
            }

            @Override
            public void onAdClose() {
                Log.i("TT new InterstialAd onAdDismissed");
                tracker.onClose(context, AdEventReporter.buildToutiaoFullScreenExtra(ad));
                listener.onAdDismissed("");
            }

            @Override
            public void onVideoComplete() {
                Log.i("TT new InterstialAd onVideoComplete");
                AdEventReporter.report(context, tracker, "VIDEO_COMPLETE", null, AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }

            @Override
            public void onSkippedVideo() {
                Log.i("TT new InterstialAd onSkippedVideo");
                AdEventReporter.report(context, tracker, "VIDEO_SKIP", null, AdEventReporter.buildToutiaoFullScreenExtra(ad));
            }
        });
    }

    /**
     * Reports GDT video lifecycle events with extras built from the given ad. None of these
     * callbacks changes adReady or calls the listener.
     */
    private void bindGdtMediaListener(final UnifiedInterstitialAD unifiedAD, final Context context) {
        unifiedAD.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                AdEventReporter.report(context, tracker, "VIDEO_INIT", null, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoLoading() {
                AdEventReporter.report(context, tracker, "VIDEO_LOADING", null, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoReady(long videoDuration) {
                Map<String, String> extra = new HashMap<>();
                // The duration is sent exactly as the SDK passes it, converted to a string by
                // concatenation.
                extra.put("duration", "" + videoDuration);
                AdEventReporter.report(context, tracker, "VIDEO_READY", extra, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoStart() {
                AdEventReporter.report(context, tracker, "VIDEO_START", null, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoPause() {
                AdEventReporter.report(context, tracker, "VIDEO_PAUSE", null, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoComplete() {
                AdEventReporter.report(context, tracker, "VIDEO_COMPLETE", null, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoError(AdError adError) {
                // extra stays null when the SDK gives no AdError, so VIDEO_ERROR is then reported
                // without a code or message.
                Map<String, String> extra = null;
                if (adError != null) {
                    extra = new HashMap<>();
                    extra.put("err_code", "" + adError.getErrorCode());
                    extra.put("err_msg", adError.getErrorMsg());
                }
                AdEventReporter.report(context, tracker, "VIDEO_ERROR", extra, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoPageOpen() {
                AdEventReporter.report(context, tracker, "VIDEO_PAGE_OPEN", null, AdEventReporter.buildGdtExtra(unifiedAD));
            }

            @Override
            public void onVideoPageClose() {
                AdEventReporter.report(context, tracker, "VIDEO_PAGE_CLOSE", null, AdEventReporter.buildGdtExtra(unifiedAD));
            }
        });
    }
}

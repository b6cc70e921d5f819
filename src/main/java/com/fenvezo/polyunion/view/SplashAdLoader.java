/*
 * Starts a splash ad request from one source as soon as it is constructed, choosing the SDK from
 * reporter.getSource() and showing the ad in the given container. The per-source listener classes
 * hold this loader as outer and read and write its public fields directly. AdView gets onDspResult
 * on success and requestNextDsp on any failure, so the next source can be tried; its listener gets
 * ready, show, click, dismiss and fail events. reporter receives request, impression, click and
 * close events tagged with extraTag. The handler, skipView, countdownSeconds, awaitingDismiss,
 * receiverUnregistered and adShown are shared with those classes, and destroy releases what the
 * constructor set up.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenvezo.polyunion.bean.AdChannelGroup.AdChannel;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.union.AdSize;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.protocol.model.AdScene;
import com.qq.e.ads.splash.SplashAD;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.opensdk.SGAdError;
import com.sogou.feedads.api.opensdk.SGAdNative;
import com.sogou.feedads.api.opensdk.SGSplashAd;

/**
 *  开屏广告加载
 *  按广告源加载不同sdk的开屏广告 结果通过AdView的监听输出
 *  KsSplashListener回调中 用fragment替换container的内容 AdViewCallback处添加右上角"跳过广告"
 */
public class SplashAdLoader {

    /**
     * The GDT and SOUGOU paths cast this to Activity, and KUAISHOU requires a FragmentActivity.
     */
    public Context context;
    public AdRequestConfig config;
    public AdView adView;     //返回结果回调值
    public AdChannel reporter;
    /**
     * The FENVEZO view is added to this container, the TOUTIAO and SOUGOU views replace its
     * children, and the KUAISHOU fragment replaces its contents by id.
     */
    public FrameLayout container;
    /**
     * Bound to the main looper, so SkipCountdown and dismissRunnable run on the UI thread; destroy
     * clears everything queued on it.
     */
    public Handler handler;
    public SplashAd baiduSplashAd;
    public TTAdNative ttAdNative;
    public SplashAD gdtSplashAd;
    public BroadcastReceiver homeKeyReceiver;
    /**
     * Taken from the application context; HomeKeyReceiver uses it to remove detailView.
     */
    public WindowManager windowManager;
    public LinearLayout detailView;
    public TextView skipView;
    /**
     * The seconds shown on the skip label, lowered by one each second by SkipCountdown until they
     * reach 0.
     */
    public int countdownSeconds = 5;
    /**
     * Requested image size. FENVEZO applies it only when both values are above zero, and TOUTIAO
     * passes it as it is.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    public com.fenvezo.union.AdView unionAdView;     //自有adroi广告位
    /**
     * Checked by unregisterHomeKeyReceiver and destroy, so each skips unregistering once this is
     * true.
     */
    public boolean receiverUnregistered = false;
    /**
     * Set by TtSplashListener on the first show callback, so the impression is reported only once.
     */
    public boolean adShown;
    /**
     * Cleared again on exposure, click, dismissal, or the 4004 no-ad result.
     */
    public boolean awaitingDismiss = false;     //GDT开屏期间按下了home键
    /**
     * Passed with every reporter dispatch call.
     */
    public String extraTag =  "";

    /**
     * Posted by SkipClickListener. Clearing all handler callbacks first stops any pending
     * SkipCountdown tick before the listener hears of the dismissal; any exception is only logged.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                handler.removeCallbacksAndMessages(null);
                adView.getListener().onAdDismissed("");
            } catch (Exception e) {
                Log.e(e);
            }
        }
    };

    public SplashAdLoader(Context context, AdView adView, AdRequestConfig config,
                   AdChannel reporter, FrameLayout container, int imageWidth, int imageHeight,
                   String extraTag) {
        this.context = context;
        this.config = config;
        this.extraTag = extraTag;
        this.adView = adView;
        this.reporter = reporter;
        this.container = container;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager)this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Marked before the source switch, so it precedes every SDK load started below.
        this.reporter.markRequestTime();
        switch (this.reporter.getSource()) {
            case FENVEZO:
                unionAdView = new com.fenvezo.union.AdView(this.context, AdSize.SplashAd,
                        this.reporter.getSlotId(), extraTag);
                // The size is set per slot id through a static call, and only when both dimensions
                // are positive.
                if (this.imageWidth > 0 && this.imageHeight > 0) {
                    com.fenvezo.union.AdView.setAdSize(this.reporter.getSlotId(), this.imageWidth, this.imageHeight);
                }
                // AdViewCallback forwards the union view's events to the AdView listener on the
                // main thread.
                unionAdView.setListener(new AdViewCallback(this));
                container.addView(unionAdView);
                break;
            case TOUTIAO:
                ttAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
                // Exactly one ad is requested; the express size comes from config in dp and the
                // image size from the constructor arguments.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(this.reporter.getSlotId())
                        .setImageAcceptedSize(imageWidth, imageHeight)
                        .setExpressViewAcceptedSize(config.getWidthDp(), config.getHeightDp())
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setRewardName("金币")
                        .setRewardAmount(3)
                        .setUserID("")
                        .setMediaExtra("")
                        .build();
                // When config is null, 3500 is passed as the timeout in place of the configured
                // value.
                ttAdNative.loadSplashAd(adSlot, new TtSplashListener(this)
                        , config == null ? 3500 : config.getToutiaoSplashTimeoutMillis());
                break;
            case GDT:
                String posId = this.reporter.getSlotId();
                GdtSplashListener splashListener = new GdtSplashListener(this);
                // The long timeout from AdView is narrowed to int for the SplashAD constructor.
                int fetchTime = (int) this.adView.getGdtSplashTimeoutMillis();
                gdtSplashAd = new SplashAD((Activity) this.context, posId,
                        splashListener,fetchTime);
                Log.i("initHomeKeyReceiver");
                // Registered before fetchAndShowIn, so HomeKeyReceiver sees a home-key press
                // during the fetch or the display. A registration failure is only printed, and
                // loading goes on.
                homeKeyReceiver = new HomeKeyReceiver(this);
                IntentFilter intentFilter =new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                try {
                    this.context.registerReceiver(homeKeyReceiver, intentFilter);
                    receiverUnregistered = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gdtSplashAd.fetchAndShowIn(container);
                break;
            case BAIDU:
                SplashLpCloseListener lpCloseListener = new BaiduSplashListener(this);
                // No further call is made for this source, so the request rests on this
                // constructor alone; the trailing true is passed as it is.
                baiduSplashAd = new SplashAd(this.context, container, lpCloseListener,
                        this.reporter.getSlotId(), true);
                break;
            case KUAISHOU://KS FragmentActivity
                // Each check that fails here logs a message, asks AdView for the next source and
                // breaks, so no SDK load is started.
                if (!this.adView.isAdTypeSupportOnAdSource(AdConfig.AD_TYPE_SPLASH,
                        AdSource.KUAISHOU)) {
                    Log.e("快手开屏不支持OTA开屏场景");
                    adView.requestNextDsp("快手开屏不支持OTA开屏场景");
                    break;
                }
                if (!(this.context instanceof FragmentActivity)) {
                    Log.e("如需要支持快手SDK开屏的投放，开屏的页面需要继承FragmentActivity或其子类");
                    adView.requestNextDsp("Kuaishow SDK SplashAd need FragmentActivity context");
                    break;
                }
                // The slot id must parse as a long, or NumberFormatException leaves the
                // constructor.
                AdScene sene = new AdScene(Long.parseLong(this.reporter.getSlotId()));
                if (KsAdSDK.getAdManager() != null) {
                    KsAdSDK.getAdManager().loadSplashScreenAd(sene, new KsSplashListener(this));
                } else {
                    adView.requestNextDsp("KsAdSDK.getAdManager() == null");
                }
                break;
            case SOUGOU:
                // A null or empty template list, or a context that is not an Activity, skips to
                // the next source before loadSougouSplash runs, because that method relies on
                // both.
                if (this.config.getSougouAdTemplates() == null
                        || this.config.getSougouAdTemplates().size() == 0) {
                    Log.e("请求搜狗SDK开屏广告必须调用new AdRequestConfig.Builder()" +
                            ".addSougouAdTemplate设置广告样式，" +
                            "addSougouAdTemplate可以调用多次设置接收多个广告样式");
                    adView.requestNextDsp("请求搜狗SDK开屏广告必须" +
                            "调用new AdRequestConfig.Builder()" +
                            ".addSougouAdTemplate设置广告样式");
                    break;
                }
                if (!(this.context instanceof Activity)) {
                    Log.e("请求搜狗SDK开屏广告必须传入Activity类型Context");
                    adView.requestNextDsp("请求搜狗SDK开屏广告必须传入Activity类型Context");
                    break;
                }
                loadSougouSplash();
                break;
            default:
                adView.requestNextDsp("不可用的dsp广告位");
                break;
        }
    }

    /**
     * The receiverUnregistered flag limits this to one unregister per registration. A null
     * receiver is ignored, and any exception from unregisterReceiver is swallowed.
     */
    public static void unregisterHomeKeyReceiver(SplashAdLoader loader) {
        try {
            if (loader.homeKeyReceiver != null && !loader.receiverUnregistered) {
                loader.context.unregisterReceiver(loader.homeKeyReceiver);
                loader.receiverUnregistered = true;
            }
        } catch (Exception e) {}
    }

    /**
     * 加载搜狗开屏
     */
    public final void loadSougouSplash() {
        // pid takes the app id and mid the slot id from reporter; every template in config is then
        // added in list order.
        AdClient.Builder builder = AdClient.newClient(context.getApplicationContext())
                .pid(reporter.getAppId())
                .mid(reporter.getSlotId());

        for (Integer type : config.getSougouAdTemplates()) {
            builder = builder.addAdTemplate(type);
        }

        // The Activity cast relies on the constructor's check, and the timeout from config is
        // narrowed to int.
        builder.create()
                .with((Activity)context)
                .setExtraData(config.getSougouExtraDatas())
                .isShowNotifyDownLoadStatus(DeviceIdHolder.isShowNotifyDownloadStatus())
                .fetchSGSplashAd(new SGAdNative.SGSplashAdListener() {
                    @Override
                    public void onError(SGAdError sgAdError) {
                        Log.i("SG SplashAd onError");
                        reporter.dispatchRequest(context, false, extraTag,
                                "onError: " + sgAdError.getErrorCode() + sgAdError.getErrorMessage());
                        adView.requestNextDsp("onError: " +
                                sgAdError.getErrorCode() + sgAdError.getErrorMessage());
                    }

                    @Override
                    public void onSGSplashLoad(SGSplashAd sgSplashAd) {
                        // A null ad counts as a failed request and moves on to the next source.
                        if (sgSplashAd == null) {
                            reporter.dispatchRequest(context, false, extraTag, "onSGSplashLoad sgSplashAd null");
                            adView.requestNextDsp("onSGSplashLoad sgSplashAd null");
                            return;
                        }
                        Log.i("SG SplashAd onSGSplashLoad");
                        adView.onDspResult(true, "", "");
                        reporter.dispatchRequest(context, true, extraTag, "");
                        // The SDK's own countdown of 5 and its skip control are used here, not the
                        // skip label that AdViewCallback builds.
                        View sgSplashView = sgSplashAd.setCountDownTime(5)
                                .setCanSkip(true)
                                .getSGSplashView(new SGSplashAd.AdInteractionListener() {
                                    @Override
                                    public void onAdTick(int i) {
                                        Log.i("SG SplashAd onAdTick: " + i);
                                    }

                                    // onNext is the only callback here that dismisses: onAdClose
                                    // and onAdTimeOver only log, and onAdClickSkip only reports a
                                    // close.
                                    @Override
                                    public void onNext() {
                                        Log.i("SG SplashAd onNext");
                                        adView.getListener().onAdDismissed("");
                                    }

                                    @Override
                                    public void onAdError(SGAdError sgAdError) {
                                        Log.i("SG SplashAd onAdError");
                                        adView.getListener().onAdFailed("SG SplashAd onAdError: "
                                                + sgAdError.getErrorCode() + sgAdError.getErrorMessage());
                                    }

                                    @Override
                                    public void onAdShow() {
                                        Log.i("SG SplashAd onAdShow");
                                        reporter.dispatchImpression(context, extraTag);
                                        adView.getListener().onAdShow();
                                    }

                                    @Override
                                    public void onAdClick() {
                                        Log.i("SG SplashAd onAdClick");
                                        reporter.dispatchClick(context, extraTag);
                                        adView.getListener().onAdClick("");
                                    }

                                    @Override
                                    public void onAdClose() {
                                        Log.i("SG SplashAd onAdClose");
                                    }

                                    @Override
                                    public void onAdTimeOver() {
                                        Log.i("SG SplashAd onAdTimeOver");
                                    }

                                    @Override
                                    public void onAdClickDownLoad() {
                                        Log.i("SG SplashAd onAdClickDownLoad");
                                    }

                                    @Override
                                    public void onAdClickSkip() {
                                        Log.i("SG SplashAd onAdClickSkip");
                                        reporter.dispatchClose(context, extraTag);
                                    }
                                });
                        // The ad view replaces anything already in the container; with no
                        // container, the view is built but not added anywhere.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(sgSplashView);
                        }
                    }
                }, (int) config.getSougouSplashTimeoutMillis());
    }

    /**
     * Unregisters homeKeyReceiver under the same guard as unregisterHomeKeyReceiver and drops all
     * queued handler work, including countdown ticks and pending dismissals. It then destroys the
     * union view and the BAIDU SplashAd, and clears the GDT and TOUTIAO references without any
     * further calls.
     */
    public void destroy() {
        try {
            if (homeKeyReceiver != null && !receiverUnregistered) {
                context.unregisterReceiver(homeKeyReceiver);
                receiverUnregistered = true;
            }
        } catch (Exception e) {}

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (unionAdView != null) {
            unionAdView.onDestroyAd();
        }
        if (gdtSplashAd != null) {
            gdtSplashAd = null;
        }
        if (ttAdNative != null) {
            ttAdNative = null;
        }

        if (baiduSplashAd != null) {
            baiduSplashAd.destroy();
        }
    }
}

/*
 * Loads one interstitial ad from the source chosen by the channel and shows it through whichever
 * ad object that source's listener filled in. The constructor records any early show request,
 * starts the load and gives a per-source listener this controller, whose public fields those
 * listeners read and write. Load callbacks set ready and, if a show request is under ten seconds
 * old, call one of the two show methods; otherwise a later show call displays the loaded ad.
 * Failures go to adView.requestNextDsp, and destroy releases the ad and drops queued main-thread
 * work.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.polyunion.util.DisplayUtil;
import com.fenvezo.union.AdSize;
import com.baidu.mobads.InterstitialAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.opensdk.SGAdError;
import com.sogou.feedads.api.opensdk.SGAdNative;
import com.sogou.feedads.api.opensdk.SGInsertAd;

public class InterstitialAdController {
    public AdView adView;
    public TTInteractionAd interactionAd;
    public KsFullScreenVideoAd mKsInterstialAd;
    public SGInsertAd mSGInsertAd;
    public InterstitialAd mbdAd;
    public UnifiedInterstitialAD unifiedAd;
    public com.fenvezo.union.AdView nativeInterstitialAd;
    /**
     * The Kuaishou and native listeners post runnables here that set ready and may show the ad;
     * destroy removes them all.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by a load callback once an ad object is loaded; the show methods display an ad only
     * while it is true.
     */
    public boolean ready = false;
    /**
     * nativeShowPending and popupShowPending record which show method was called before the ad was
     * ready, and showRequestTime holds the moment of that request; zero means there is no request.
     */
    public boolean nativeShowPending = false;
    public boolean popupShowPending = false;
    /**
     * Becomes true once a show has run, so a later show call made after resetFlags finds ready
     * false and does nothing.
     */
    public boolean showStarted = false;
    public boolean destroyed = false;
    public boolean extraFlag;
    public long showRequestTime = 0L;
    public String codeId = "";
    public AdRequestConfig adRequestSettings;
    /**
     * Channel that selects the source and receives the request, impression, click and close
     * reports.
     */
    public AdChannelGroup.AdChannel adSource;

    /**
     * Clears the pending requests, ready and the request time, but leaves showStarted and
     * destroyed untouched. After a show, this makes every later show call a no-op unless a load
     * callback sets ready again.
     */
    public void resetFlags() {
        this.nativeShowPending = false;
        this.popupShowPending = false;
        this.ready = false;
        this.showRequestTime = 0L;
    }

    /**
     * Shows the loaded ad in its non-popup form. Before the ad is ready, only the first call
     * records the request, and even then it asks a union view to show with 108; calls after a show
     * has started are ignored. Once ready, it resets the flags, sets showStarted and shows the
     * first non-null ad object in this order: union view, unified, interaction, express, Kuaishou,
     * Sogou.
     */
    public void showNativeInterstitial() {
        if (!this.ready) {
            // Not loaded yet: remember the request so the load callback can show the ad.
            if (!this.showStarted) {
                this.nativeShowPending = true;
                this.showRequestTime = System.currentTimeMillis();
                com.fenvezo.union.AdView unionAdView = this.nativeInterstitialAd;
                if (unionAdView != null) {
                    unionAdView.showNativeInterstialAd(108);
                }
            }
            return;
        }
        // Resetting before showing means that load callbacks calling this method leave no pending
        // request behind.
        resetFlags();
        this.showStarted = true;
        com.fenvezo.union.AdView unionAdView = this.nativeInterstitialAd;
        if (unionAdView != null) {
            unionAdView.showNativeInterstialAd(108);
        } else if (this.unifiedAd != null) {
            this.unifiedAd.show();
        } else if (this.interactionAd != null) {
            this.interactionAd.showInteractionAd((Activity) this.context);
        } else if (this.expressAd != null) {
            // Express and Kuaishou ads need an Activity; with any other context nothing is shown
            // and no callback fires.
            if (this.context instanceof Activity) {
                this.expressAd.showInteractionExpressAd((Activity) this.context);
            }
        } else if (this.mKsInterstialAd != null) {
            if (this.context instanceof Activity) {
                // A Kuaishou ad that is no longer enabled is not shown, and a failure goes to the
                // AdView listener instead.
                if (this.mKsInterstialAd.isAdEnable()) {
                    this.mKsInterstialAd.showFullScreenVideoAd((Activity) this.context, null);
                } else {
                    AdView adView2 = this.adView;
                    if (adView2 != null) {
                        adView2.getListener().onAdFailed("插屏广告已过期");
                    }
                }
            }
        } else if (this.mSGInsertAd != null) {
            this.mSGInsertAd.showSGInsertView();
        }
    }

    /**
     * Follows the same flow as showNativeInterstitial but records popupShowPending, passes 109 to
     * the union view and shows the unified ad with showAsPopupWindow; the other sources show the
     * same way in both methods.
     */
    public void showPopupInterstitial() {
        if (!this.ready) {
            // Not loaded yet: remember the request so the load callback can show the ad.
            if (!this.showStarted) {
                this.popupShowPending = true;
                this.showRequestTime = System.currentTimeMillis();
                com.fenvezo.union.AdView unionAdView = this.nativeInterstitialAd;
                if (unionAdView != null) {
                    unionAdView.showNativeInterstialAd(109);
                }
            }
            return;
        }
        resetFlags();
        this.showStarted = true;
        com.fenvezo.union.AdView unionAdView = this.nativeInterstitialAd;
        if (unionAdView != null) {
            unionAdView.showNativeInterstialAd(109);
        } else if (this.unifiedAd != null) {
            this.unifiedAd.showAsPopupWindow();
        } else if (this.interactionAd != null) {
            this.interactionAd.showInteractionAd((Activity) this.context);
        } else if (this.expressAd != null) {
            if (this.context instanceof Activity) {
                this.expressAd.showInteractionExpressAd((Activity) this.context);
            }
        } else if (this.mKsInterstialAd != null) {
            if (this.context instanceof Activity) {
                if (this.mKsInterstialAd.isAdEnable()) {
                    this.mKsInterstialAd.showFullScreenVideoAd((Activity) this.context, null);
                } else {
                    AdView adView2 = this.adView;
                    if (adView2 != null) {
                        adView2.getListener().onAdFailed("插屏广告已过期");
                    }
                }
            }
        } else if (this.mSGInsertAd != null) {
            this.mSGInsertAd.showSGInsertView();
        }
    }

    /**
     * Marks the controller destroyed, which the Baidu listener checks before showing. It then
     * releases the first non-null ad object in the order the show methods use, calling destroy
     * where the object offers it and otherwise dropping the reference.
     */
    public void destroy() {
        this.destroyed = true;
        com.fenvezo.union.AdView unionAdView = this.nativeInterstitialAd;
        if (unionAdView != null) {
            unionAdView.onDestroyAd();
        } else {
            UnifiedInterstitialAD unified = this.unifiedAd;
            if (unified != null) {
                unified.destroy();
            } else if (this.interactionAd != null) {
                this.interactionAd = null;
            } else if (this.expressAd != null) {
                this.expressAd.destroy();
            } else if (this.mKsInterstialAd != null) {
                this.mKsInterstialAd = null;
            } else if (this.mSGInsertAd != null) {
                this.mSGInsertAd.destroy();
            }
        }
        // Removing every callback cancels any ready or auto-show runnables that the Kuaishou and
        // native listeners posted but that have not run yet.
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * w and h hold pixel sizes derived from the dp width and height; widthDP and heightDP keep the
     * dp values for the Toutiao request.
     */
    public int w = 0;
    public int h = 0;
    public int widthDP = 0;
    public int heightDP = 0;
    public TTNativeExpressAd expressAd;
    public Context context;

    /**
     * Converts the dp size to pixels; for example, width 300 at density 2.75 gives w = 825. It
     * records a show request when showMode is 1 (native) or 2 (popup), then starts loading from
     * the channel's source. Each branch either starts a load whose listener reports back later, or
     * calls adView.requestNextDsp so the AdView moves to another source.
     */
    public InterstitialAdController(Context context, AdView adView, AdRequestConfig adRequestConfig, AdChannelGroup.AdChannel adChannel, int width, int height, int extraParam, int showMode, String str) {
        float f = DisplayUtil.getDisplayMetrics(context).density;
        this.context = context;
        this.codeId = str;
        this.adView = adView;
        this.adRequestSettings = adRequestConfig;
        this.adSource = adChannel;
        this.w = (int) (width * f);
        this.h = (int) (height * f);
        this.widthDP = width;
        this.heightDP = height;
        if (showMode == 1) {
            this.nativeShowPending = true;
            this.showRequestTime = System.currentTimeMillis();
        } else if (showMode == 2) {
            this.popupShowPending = true;
            this.showRequestTime = System.currentTimeMillis();
        }
        // showStarted must be false before the Fenvezo branch calls a show method, so that the
        // call records the request instead of being ignored.
        this.showStarted = false;
        // Marks the request time on the channel before any source call, including those that fail
        // straight away.
        this.adSource.markRequestTime();
        switch (this.adSource.getSource()) {
            case KUAISHOU:
                // Kuaishou slot ids must be numeric, because Long.parseLong throws
                // NumberFormatException for anything else.
                KsAdSDK.getAdManager().loadFullScreenVideoAd(new AdScene(Long.parseLong(adChannel.getSlotId())), new KsFullScreenListener(this));
                return;
            case FENVEZO:
                this.nativeInterstitialAd = new com.fenvezo.union.AdView(this.context, AdSize.NativeInterstial, adChannel.getSlotId(), this.codeId);
                // setAdSize is called only when both pixel sizes are positive; a zero width or
                // height skips it.
                if (this.w > 0 && this.h > 0) {
                    com.fenvezo.union.AdView.setAdSize(adChannel.getSlotId(), this.w, this.h);
                }
                this.nativeInterstitialAd.setListener(new NativeInterstitialListener(this));
                // ready is still false here, so these calls take the not-ready branch: they record
                // the request again and ask the union view to show with 108 or 109.
                if (this.nativeShowPending) {
                    showNativeInterstitial();
                    return;
                }
                if (this.popupShowPending) {
                    showPopupInterstitial();
                }
                return;
            case TOUTIAO:
                // Toutiao gets the dp size as the accepted express size and a fixed 640 by 320
                // image size, and the request asks for one ad.
                TTAdSdk.getAdManager().createAdNative(this.context).loadInteractionExpressAd(new AdSlot.Builder().setCodeId(adChannel.getSlotId()).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(this.widthDP, this.heightDP).setImageAcceptedSize(640, 320).build(), new TTInteractionExpressListener(this));
                return;
            case GDT:
                // The context is cast to Activity without a check, so the GDT path needs an
                // Activity context.
                this.unifiedAd = new UnifiedInterstitialAD((Activity) this.context, adChannel.getSlotId(), new UnifiedInterstitialListener(this));
                this.unifiedAd.loadAD();
                return;
            case SOUGOU:
                // Sogou needs at least one template in the request config and an Activity context;
                // if either is missing, the AdView moves to the next source without a load.
                if (this.adRequestSettings.getSougouAdTemplates() != null && this.adRequestSettings.getSougouAdTemplates().size() != 0) {
                    if (this.context instanceof Activity) {
                        requestSougouAd();
                        return;
                    }
                    Log.e("请求搜狗SDK插屏广告必须传入Activity类型Context");
                    this.adView.requestNextDsp("请求搜狗SDK插屏广告必须传入Activity类型Context");
                    return;
                }
                Log.e("请求搜狗SDK插屏广告必须调用new AdRequestConfig.Builder().addSougouAdTemplate设置广告样式，addSougouAdTemplate可以调用多次设置接收多个广告样式");
                this.adView.requestNextDsp("请求搜狗SDK插屏广告必须调用new AdRequestConfig.Builder().addSougouAdTemplate设置广告样式");
                return;
            case BAIDU:
                // Once the controller is destroyed, nothing is requested and no callback is made.
                if (!this.destroyed) {
                    if (this.context instanceof Activity) {
                        this.mbdAd = new InterstitialAd(this.context, adChannel.getSlotId());
                        this.mbdAd.setListener(new BaiduInterstitialListener(this));
                        this.mbdAd.loadAd();
                        return;
                    }
                    Log.e("百度插屏广告必须传入Activity上下文");
                    this.adView.requestNextDsp("百度插屏广告必须传入Activity上下文");
                    return;
                }
                return;
            // Any other source is treated as unusable, and the AdView moves on.
            default:
                this.adView.requestNextDsp("不可用的dsp广告位");
                return;
        }
    }

    /**
     * Builds a Sogou client from the channel's app id and slot id plus every configured template,
     * binds it to the Activity, and fetches one insert ad whose listener reports back to this
     * controller.
     */
    public final void requestSougouAd() {
        AdClient.Builder builder = AdClient.newClient(this.context.getApplicationContext()).pid(this.adSource.getAppId()).mid(this.adSource.getSlotId());
        for (Integer template : this.adRequestSettings.getSougouAdTemplates()) {
            builder = builder.addAdTemplate(template);
        }
        builder.create().with((Activity) this.context).setExtraData(this.adRequestSettings.getSougouExtraDatas()).isShowNotifyDownLoadStatus(DeviceIdHolder.isShowNotifyDownloadStatus()).fetchSGInsertAd(new SGAdNative.SGInsertAdListener() {
            @Override
            public void onError(SGAdError sGAdError) {
                Log.i("SG InterstialAd onError");
                // A fetch error is reported as a failed request, and the AdView moves to the next
                // source.
                InterstitialAdController.this.adSource.dispatchRequest(InterstitialAdController.this.context, false, InterstitialAdController.this.codeId, "onError: " + sGAdError.getErrorCode() + sGAdError.getErrorMessage());
                InterstitialAdController.this.adView.requestNextDsp("onError: " + sGAdError.getErrorCode() + sGAdError.getErrorMessage());
            }

            @Override
            public void onSGInsertLoad(SGInsertAd sGInsertAd) {
                // A null ad counts as a failed request in the same way.
                if (sGInsertAd == null) {
                    InterstitialAdController.this.adSource.dispatchRequest(InterstitialAdController.this.context, false, InterstitialAdController.this.codeId, "onSGInsertLoad sgInsertAd null");
                    InterstitialAdController.this.adView.requestNextDsp("onSGInsertLoad sgInsertAd null");
                    return;
                }
                Log.i("SG InterstialAd onSGInsertLoad");
                InterstitialAdController.this.adView.onDspResult(true, "", "");
                InterstitialAdController.this.adSource.dispatchRequest(InterstitialAdController.this.context, true, InterstitialAdController.this.codeId, "");
                // The interaction listener maps Sogou show, click and close events onto
                // impression, click and close reports plus the AdView listener. Errors after
                // loading reach only the AdView listener, and download clicks are only logged.
                sGInsertAd.setCanClose(true);
                sGInsertAd.setSGInsertInteractionListener(new SGInsertAd.AdInteractionListener() {
                    @Override
                    public void onAdError(SGAdError sGAdError) {
                        Log.i("SG InterstialAd onAdError");
                        InterstitialAdController.this.adView.getListener().onAdFailed("onAdError: " + sGAdError.getErrorCode() + sGAdError.getErrorMessage());
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("SG InterstialAd onAdShow");
                        InterstitialAdController.this.adSource.dispatchImpression(InterstitialAdController.this.context, InterstitialAdController.this.codeId);
                        InterstitialAdController.this.adView.getListener().onAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        Log.i("SG InterstialAd onAdClick");
                        InterstitialAdController.this.adSource.dispatchClick(InterstitialAdController.this.context, InterstitialAdController.this.codeId);
                        InterstitialAdController.this.adView.getListener().onAdClick("");
                    }

                    @Override
                    public void onAdClickDownLoad() {
                        Log.i("SG InterstialAd onAdClickDownLoad");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("SG InterstialAd onAdClose");
                        InterstitialAdController.this.adSource.dispatchClose(InterstitialAdController.this.context, InterstitialAdController.this.codeId);
                        InterstitialAdController.this.adView.getListener().onAdDismissed("");
                    }
                });
                // The ad is stored and ready is set before the auto-show check, so a show call
                // made here takes the ready path and reaches showSGInsertView.
                InterstitialAdController.this.mSGInsertAd = sGInsertAd;
                InterstitialAdController.this.ready = true;
                // For example, a request at 1,000 ms and a load at 12,500 ms gives 11,500, which
                // is more than 10,000, so the ad is only announced as ready. A load at 8,000 ms
                // gives 7,000, and the requested show runs.
                long currentTimeMillis = System.currentTimeMillis();
                // A pending show request is only honoured within 10 seconds.
                if (InterstitialAdController.this.showRequestTime == 0 || (InterstitialAdController.this.showRequestTime > 0 && currentTimeMillis - InterstitialAdController.this.showRequestTime > 10000)) {
                    InterstitialAdController.this.adView.getListener().onAdReady();
                    return;
                }
                // The show method sets the flags itself, and the reset that follows leaves the
                // same end state: no pending request, ready false and showStarted true.
                if (InterstitialAdController.this.nativeShowPending) {
                    InterstitialAdController.this.showNativeInterstitial();
                    InterstitialAdController.this.resetFlags();
                    InterstitialAdController.this.showStarted = true;
                } else if (InterstitialAdController.this.popupShowPending) {
                    InterstitialAdController.this.showPopupInterstitial();
                    InterstitialAdController.this.resetFlags();
                    InterstitialAdController.this.showStarted = true;
                }
                // onAdReady fires on every successful load, after any automatic show.
                InterstitialAdController.this.adView.getListener().onAdReady();
            }
        });
    }
}

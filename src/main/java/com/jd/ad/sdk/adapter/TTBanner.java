/*
 * Connects a TT banner (native express) ad to the CustomAdEvent lifecycle. loadAd checks its
 * input, initializes the SDK through TTAdManagerHolder, requests one express ad sized from
 * AdParams and reports the request. The SDK then calls onError or onNativeExpressAdLoad, which
 * pass failure or success to the load listener cast to AdLoadResultHandler. Only onBidWin attaches
 * the dislike and interaction listeners and renders the ad; onRenderSuccess stores the rendered
 * view, which show then centers in the caller's container. The appId, requestId and adIndex set
 * during loadAd tag every stats report.
 */
package com.jd.ad.sdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jd.ad.sdk.core.event.CustomAdEvent;

import common.format.base.text.StringConcatUtils;
import common.internal.format.error.ErrorFormatter;
import common.support.app.util.text.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import adlib.runtime.support.core.listener.AdLoadListener;
import adlib.runtime.support.core.event.AdStats;
import adlib.runtime.support.core.event.callback.AdCallback;
import adlib.runtime.support.core.report.AdStatsReporter;
import adlib.runtime.support.core.task.scheduler.coroutine.launch.CoroutineLauncher;
import adlib.runtime.support.core.handler.AdLoadResultHandler;
import adlib.runtime.support.core.params.AdParams;
import adlib.runtime.support.core.log.LogUtils;

/**
 * TT Banner implements
 */
public class TTBanner extends CustomAdEvent implements TTAdNative.NativeExpressAdListener {

    /**
     * Set by loadAd once its checks pass; its height and width go into the request report, and its
     * closed flag controls the dislike callback.
     */
    public AdParams adParams;

    /**
     * Created on the first load that succeeds and reused by later loadAd calls on this instance.
     */
    public TTAdNative adNative;
    public List<TTNativeExpressAd> expressAds;
    /**
     * The first ad of the last non-empty load; it is the only one rendered and destroyed here.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Null until onRenderSuccess runs, and show does nothing while it is null.
     */
    public View adView;
    /**
     * Reset to -1 by each loadAd and passed unchanged to the exposure and click reports.
     */
    public int adIndex;
    //同一次请求id，用于上报
    public String requestId;
    //appId用于上报
    public String appId;

    @Override
    public void destroy() {
        super.destroy();
        LogUtils.debug("[load] TTBanner destroy ");
        // Releases the loaded express ad, if there is one.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void onBidWin() {
        StringConcatUtils.appendAndLog(CommonUtils.newStringBuilder("[load] TTBanner bid win, pid: "), mPlacementId);
        if (isDestroyed) {
            return;
        }
        // The base class is told about the win before any rendering starts.
        onInsLoadSuccess();

        // Rendering happens only here, so a banner that never wins is never rendered.
        if (expressAd != null) {
            Activity activity = getActivity();
            TTNativeExpressAd ad = expressAd;
            AdParams params = adParams;
            View view = adView;
            if (activity != null && ad != null) {
                // The dislike callback holds the params and view only weakly, so the SDK keeping
                // the callback does not keep them alive.
                WeakReference<AdParams> holderRef = new WeakReference<>(params);
                WeakReference<View> viewRef = new WeakReference<>(view);
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // A dislike choice removes the view only while the params still exist and
                        // are not closed, and while the view is still attached to a ViewGroup.
                        if (holderRef.get() != null && !holderRef.get().closed) {
                            if (viewRef.get() != null && viewRef.get().getParent() instanceof ViewGroup) {
                                ViewGroup parent = (ViewGroup) viewRef.get().getParent();
                                parent.removeView(viewRef.get());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            }
            // The listener is attached before render() so that the render result reaches it.
            expressAd.setExpressInteractionListener(new InnerAdInteractionListener(this));
        expressAd.render();
        }
    }

    @Override
    public void loadAd(Activity activity, AdParams ad, AdLoadListener onAdListener, AdCallback adCallback) {
        super.loadAd(activity, ad, onAdListener, adCallback);
        LogUtils.debug("[load] TTBanner load ");
        // Stored so that the asynchronous SDK callbacks can report the result later.
        loadListener = onAdListener;
        AdLoadListener listener = onAdListener;

        // 判空
        if (activity == null || activity.isFinishing()) {
            LogUtils.error("[load] TTBanner load failed, activity is empty");
            // The listener must be an AdLoadResultHandler; any other type makes this cast throw
            // ClassCastException.
            if (listener != null) {
                ((AdLoadResultHandler) listener).onLoadFailed(adCallback, mPlacementId, "TT activity is empty");
            }
            return;
        }

        // 判空
        if (TextUtils.isEmpty(mPlacementId)) {
            LogUtils.error("[load] TTBanner PlacementId is empty");
            if (listener != null) {
                ((AdLoadResultHandler) listener).onLoadFailed(adCallback, mPlacementId, "TT PlacementId is empty");
            }
            return;
        }
        // These are set only after both checks pass, so a rejected call keeps the previous values.
        adParams = ad;
        appId = ad.appId;
        LogUtils.debug("[load] TTBanner init ");
        // init tt sdk
        if (TTAdManagerHolder.isSdkAvailable()) {
            try {
                TTAdManagerHolder.init(activity.getApplication(), ad.appId);
                if (adNative == null) {
                    adNative = TTAdManagerHolder.getAdManager().createAdNative(activity);
                }
            } catch (Exception e) {
                LogUtils.error("[load] TTBanner init failed");
            }
        }
        if (adNative == null) {
            if (listener != null) {
                ((AdLoadResultHandler) listener).onLoadFailed(adCallback, mPlacementId, "TT ad is empty");
            }
            return;
        }

        LogUtils.debug(CommonUtils.newStringBuilder("[load] TTBanner load native ad, pid: ").append(mPlacementId).toString());
        // create ad params
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.codeId)
                //模版Banner需要设置期望个性化模版广告的大小,单位dp,代码位模版广告，需要设置期望个性化模版广告的大小,单位dp
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ad.width, ad.height)
                .build();
        //请求广告
        requestId = CoroutineLauncher.newRequestId();
        // A new requestId for each load links the request, load, exposure and click reports.
        // adIndex is not changed again in this class.
        adIndex = -1;
        // Passes this object as the listener, so the result arrives later in onError or
        // onNativeExpressAdLoad.
        adNative.loadBannerExpressAd(adSlot, this);
        // The request is reported right after it is sent, with height before width, each cut to
        // int (320.7 becomes 320).
        AdStatsReporter.reportRequest(appId, requestId, mPlacementId, AdStats.Platform.TIKTOK, AdStats.AdFormat.BANNER,
                (int) adParams.height, (int) adParams.width);
    }

    @Override
    public void onError(int code, String message) {
        CommonUtils.appendAndPrint(CommonUtils.newStringBuilder("[load] TTBanner load error, pid: ").append(mPlacementId)
                .append(", code: ").append(code).append(", message: "), message);
        // Errors that arrive after destroy are dropped without notifying the listener.
        if (isDestroyed) {
            return;
        }
        if (loadListener != null) {
            AdLoadResultHandler resultHandler = (AdLoadResultHandler) loadListener;
            AdCallback callback = getCallback();
            // The SDK's message becomes the failure reason, together with the callback held by the
            // base class.
            resultHandler.onLoadFailed(callback, mPlacementId, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        StringConcatUtils.appendAndLog(CommonUtils.newStringBuilder("[load] TTBanner load success, pid: "), mPlacementId);
        if (isDestroyed) {
            return;
        }
        // An empty result counts as a failure, and no load-success report is sent.
        if (ads.size() == 0) {
            AdLoadResultHandler resultHandler = (AdLoadResultHandler) loadListener;
            if (resultHandler != null) {
                AdCallback callback = getCallback();
                resultHandler.onLoadFailed(callback, mPlacementId, "TT activity is empty");
            }
            return;
        }

        expressAds = ads;
        // Only the first ad is kept for rendering, even though the whole list is stored.
        expressAd = ads.get(0);

        if (loadListener != null) {
            AdLoadResultHandler resultHandler = (AdLoadResultHandler) loadListener;
            AdCallback callback = getCallback();
            // The listener is notified before the stats report is sent, and rendering waits for
            // onBidWin.
            resultHandler.onLoadSuccess(callback, mPlacementId, this);
        }
        AdStatsReporter.reportLoadSuccess(appId, requestId, mPlacementId, AdStats.Platform.TIKTOK, AdStats.AdFormat.BANNER);
    }

    //展示橫幅廣告
    @Override
    public void show(Activity context, ViewGroup viewGroup) {
        // Nothing is shown until a render success has stored adView.
        if (adView == null) {
            return;
        }
        try {
            // A View can have only one parent, so it is detached from any earlier container before
            // being added again.
            if (adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeView(adView);
            }
            // Clears the container so the banner replaces whatever it held before.
            viewGroup.removeAllViews();
            // -2 means WRAP_CONTENT for both sizes; the CENTER_IN_PARENT rule is only honored when
            // the container is a RelativeLayout.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);

            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            frameLayout.addView(adView);
            // Any exception during this re-parenting is caught and ignored, so show fails without
            // any sign.
            viewGroup.addView(frameLayout, p);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBidFail(String message) {
        // Only logs; the ad is not rendered or released here.
        StringConcatUtils.appendAndLog(CommonUtils.newStringBuilder("[load] TTBanner bid fail, pid: "), mPlacementId);
    }

    /**
     * Passes express-ad events back to the banner through a weak reference. Render-success, show
     * and click events are dropped when the banner has been collected or destroyed.
     */
    public class InnerAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        public WeakReference<TTBanner> bannerRef;

        public InnerAdInteractionListener(TTBanner ad) {
            bannerRef = new WeakReference<>(ad);
        }

        @Override
        public void onRenderSuccess(View view, float w, float h) {
            if (bannerRef != null) {
                if (bannerRef.get() != null) {
                    TTBanner tAd = bannerRef.get();
                    if (tAd.isDestroyed) {
                        return;
                    }
                    //返回view的宽高 单位 dp
                    tAd.adView = view;
                    tAd.onInsRenderSuccess(view, TTBanner.this);
                }
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            TTBanner tAd = bannerRef.get();

            if(tAd.isDestroyed){
                return;
            }
            // The formatted error contains "Banner", this listener's class name, 20 and the SDK
            // code; for example, code 40 gives "Render Failed with code 40".
            String errorFormatted = ErrorFormatter.formatError("Banner", InnerAdInteractionListener.class.getCanonicalName(), 20, "Render Failed with code " + code);
            tAd.onInsRenderFailed(errorFormatted);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (bannerRef != null) {
                if (bannerRef.get() != null) {
                    TTBanner tAd = bannerRef.get();
                    if (tAd.isDestroyed) {
                        return;
                    }
                    // Each exposure goes both to the base class and to the stats report.
                    tAd.onInsExposure();
                    AdStatsReporter.reportExposure(tAd.appId, tAd.requestId, tAd.mPlacementId,
                            AdStats.Platform.TIKTOK, AdStats.AdFormat.BANNER, tAd.adIndex);
                }
            }
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (bannerRef != null) {
                if (bannerRef.get() != null) {
                    TTBanner tAd = bannerRef.get();
                    if (tAd.isDestroyed) {
                        return;
                    }
                    // Each click goes to the base class and is reported with the AD event kind.
                    tAd.onInsClicked();
                    AdStatsReporter.reportClick(tAd.appId, tAd.requestId, tAd.mPlacementId,
                            AdStats.Platform.TIKTOK, AdStats.AdFormat.BANNER, tAd.adIndex, AdStats.EventKind.AD);
                }
            }
        }
    }
}

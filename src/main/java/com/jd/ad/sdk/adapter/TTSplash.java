/*
 * Adapts a third-party splash ad SDK to the mediation layer's CustomSplashEvent. loadAd checks the
 * activity and placement id, builds an AdSlot sized from the params or the screen, and asks
 * TTAdNative to load on a CoroutineLauncher task. The SDK calls back here as its SplashAdListener:
 * a loaded ad is cached in splashAds under the placement id and the load listener is told of
 * success, while errors and timeouts become load failures. show takes the cached ad out of the
 * map, puts its view into the caller's container and registers this object for interaction
 * callbacks, which relay exposure, click, skip and finish.
 */
package com.jd.ad.sdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jd.ad.sdk.imp.splash.CustomSplashEvent;

import common.text.format.util.StringConcatUtils;
import common.error.factory.impl.ErrorFactory;
import common.support.lang.builder.helper.CommonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mediation.sdk.core.base.event.AdEvent;
import mediation.sdk.core.base.event.callback.AdCallback;
import mediation.sdk.core.base.report.AdReporter;
import mediation.sdk.core.base.helper.thread.pool.executor.CoroutineLauncher;
import mediation.sdk.core.base.listener.AdListenerImpl;
import mediation.sdk.core.base.load.LoadListener;
import mediation.sdk.core.base.params.AdParams;
import mediation.sdk.core.base.log.SdkLog;

public class TTSplash extends CustomSplashEvent implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    public AdParams adParams;
    /**
     * Set to -1 on every load and passed unchanged into action and exposure reports.
     */
    public int slotType;
    /**
     * Fresh per load, so the request, load, exposure and action reports of one attempt share an
     * id.
     */
    public String requestId;

    public String appId;

    /**
     * Created at most once per instance and reused by later loads; destroy clears it, so a load
     * after destroy creates a new one.
     */
    public TTAdNative ttAdNative;
    //key为placementId
    public ConcurrentMap<String, TTSplashAd> splashAds;

    public TTSplash() {
    }

    @Override
    public void destroy() {
        super.destroy();
        SdkLog.debug("[load] TTSplash destroy ");
        // The map is only created in loadAd after validation, so it can still be null here.
        if (splashAds != null) {
            splashAds.clear();
        }
        ttAdNative = null;
    }

    public final void reportEvent(AdEvent.EventAction eventAction) {
        AdReporter.reportAction(appId, requestId, mPlacementId, AdEvent.Platform.TIKTOK, AdEvent.AdFormat.SPLASH, slotType, eventAction);
    }

    @Override
    public void onBidWin() {
        // Needs onSplashAdLoad to have cached an ad for mPlacementId; the ad is read but left in
        // the map, so show can still take it afterwards.
        StringConcatUtils.appendAndLog(CommonUtils.newBuilder("[load] TTSplash b & w, pid: "), mPlacementId);
        if (isDestroyed) {
            return;
        }
        onInsLoadSuccess();
        TTSplashAd ttSplashAd = splashAds.get(mPlacementId);
        onInsRenderSuccess(ttSplashAd.getSplashView(), this);

    }

    @Override
    public void onBidLoss(String s) {
        StringConcatUtils.appendAndLog(CommonUtils.newBuilder("[load] TTSplash b & f, pid: "), mPlacementId);
    }

    @Override
    public void loadAd(Activity activity, AdParams adParams, LoadListener loadListener, AdCallback callback) {
        super.loadAd(activity, adParams, loadListener, callback);
        SdkLog.debug("[load] TTSplash load ");
        // A finishing activity is refused as well, because the SDK objects are created from it.
        if (activity == null || activity.isFinishing()) {
            SdkLog.error("[load] TTSplash load failed, activity is empty");
            if (this.loadListener != null) {
                ((AdListenerImpl) this.loadListener).onLoadFailed(callback, mPlacementId, "TT activity is empty");
            }
            return;
        }

        if (TextUtils.isEmpty(mPlacementId)) {
            SdkLog.error("[load] TTSplash PlacementId is empty");
            if (this.loadListener != null) {
                ((AdListenerImpl) this.loadListener).onLoadFailed(callback, mPlacementId, "TT PlacementId is empty");
            }
            return;
        }
        // The map survives across loads, so a new ad for the same placement replaces the old one.
        if (splashAds == null) {
            splashAds = new ConcurrentHashMap<>();
        }
        this.adParams = adParams;
        this.appId = adParams.appId;

        SdkLog.debug("[load] TTSplash init ");
        // The SDK manager is initialised with the app id only when it reports availability;
        // otherwise ttAdNative keeps its earlier value, and the null check below fails the load.
        if (TTAdManagerHolder.isAvailable()) {
            TTAdManagerHolder.init(activity.getApplication(), adParams.appId);
            if (ttAdNative == null) {
                ttAdNative = TTAdManagerHolder.get().createAdNative(activity);
            }
        }

        if (ttAdNative == null) {
            if (this.loadListener != null) {
                ((AdListenerImpl) this.loadListener).onLoadFailed(callback, mPlacementId, "TT ad is empty");
            }
            return;
        }

        final String placementId = this.mPlacementId;

        // 开屏加载超时时间，单位 ms；<=0 时不传入超时
        int timeout = 0;
        // Any exception while reading leaves timeout at 0, which means no timeout is passed to the
        // SDK.
        try {
            timeout = adParams.timeout;
        } catch (Exception ignore) {
        }


        final int splashTimeoutMs = timeout;
        int width = 0;
        try {
            width = (int) adParams.width;
        } catch (Exception ignore) {
        }
        // A missing or non-positive width falls back to the screen, e.g. width 0 on a
        // 1080-pixel-wide display requests 1080.
        if (width <= 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }

        int height = 0;
        try {
            height = (int) adParams.height;
        } catch (Exception ignore) {
        }
        if (height <= 0) {
            height = activity.getResources().getDisplayMetrics().heightPixels;
        }
        this.slotType = -1;

        SdkLog.debug("[load] TTSplash load native ad, pid: " + placementId);
        final AdSlot slot =
                new AdSlot.Builder()
                        .setCodeId(placementId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(width, height)
                        .build();
        // Assigned before the load task starts, so callbacks from this attempt report with this
        // id.
        this.requestId = CoroutineLauncher.newRequestId();
        // Local copy so the task still has the object even if destroy clears the field before it
        // runs.
        final TTAdNative adNative = ttAdNative;
        CoroutineLauncher.execute(new Runnable() {
            @Override
            public void run() {
                // For example, 3000 uses the overload with a timeout in ms, while 0 or a negative
                // value uses the SDK's own default.
                if (splashTimeoutMs <= 0) {
                    adNative.loadSplashAd(slot, TTSplash.this);
                } else {
                    adNative.loadSplashAd(slot, TTSplash.this, splashTimeoutMs);
                }
            }
        });

        // Reports the raw width and height from the params, not the screen fallbacks, so a missing
        // size is reported as 0.
        AdReporter.reportRequest(this.appId, this.requestId, this.mPlacementId, AdEvent.Platform.TIKTOK, AdEvent.AdFormat.SPLASH, (int) this.adParams.height, (int) this.adParams.width);
    }

    @Override
    public boolean isReady() {
        // Ready means not destroyed and an ad cached for the current placement; show consumes that
        // ad, so this turns false after a show.
        boolean ready = !isDestroyed && !TextUtils.isEmpty(mPlacementId) && splashAds != null && splashAds.containsKey(mPlacementId);
        return ready;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        if (!isReady()) {
            onInsRenderFailed(ErrorFactory.createError("Splash", mAdapterName, 21, "SplashAd not ready"));
            return;
        }
        try {
            TTSplashAd ttSplashAd = splashAds.get(mPlacementId);
            // Removing the ad means each loaded ad is shown at most once; a second show fails with
            // code 21 until another load succeeds.
            splashAds.remove(mPlacementId);
            View splashView = ttSplashAd.getSplashView();
            // A View can have only one parent, so it is detached first; otherwise addView would
            // throw.
            if (splashView.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) splashView.getParent();
                vg.removeView(splashView);
            }
            container.removeAllViews();
            container.addView(splashView);
            ttSplashAd.setSplashInteractionListener(this);
        } catch (Exception e) {
            // Any failure while moving the view becomes render error code 22 with the exception
            // message.
            onInsRenderFailed(ErrorFactory.createError("Splash", mAdapterName, 22, e.getMessage()));
        }
    }

    @Override
    public void onError(int i, String s) {
        SdkLog.error(CommonUtils.newBuilder("[load] TTSplash load error, pid: ").append(mPlacementId).append(", code: ").append(i)
                .append(", message: ").append(s).toString());
        // The error is logged even after destroy, but only a live instance forwards it as a load
        // failure.
        if (isDestroyed) {
            return;
        }
        if (this.loadListener != null) {
            ((AdListenerImpl) this.loadListener).onLoadFailed(getCallback(), mPlacementId, s);
        }
    }

    @Override
    public void onTimeout() {
        if (isDestroyed) {
            return;
        }
        if (this.loadListener != null) {
            ((AdListenerImpl) this.loadListener).onLoadFailed(getCallback(), mPlacementId, "TT load timeout");
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        StringConcatUtils.appendAndLog(CommonUtils.newBuilder("[load] TTSplash load success, pid: "), mPlacementId);
        // Unlike the other callbacks, a load that finishes after destroy is still reported to the
        // listener, as a failure.
        if (isDestroyed) {
            if (this.loadListener != null) {
                ((AdListenerImpl) this.loadListener).onLoadFailed(getCallback(), mPlacementId, "TT activity is empty");
            }
            return;
        }
        if (ttSplashAd == null) {
            SdkLog.error("TTSplash ad Load Failed,result ad is null");
            if (this.loadListener != null) {
                ((AdListenerImpl) this.loadListener).onLoadFailed(getCallback(), mPlacementId, "TT ad is empty");
            }
            return;
        }

        // Replaces any ad already cached for this placement.
        splashAds.put(mPlacementId, ttSplashAd);
        SdkLog.debug("Acme-TikTok: Splash ad onSplashAdLoad");
        if (this.loadListener != null) {
            ((AdListenerImpl) this.loadListener).onLoadSuccess(getCallback(), mPlacementId, this);
        }
        AdReporter.reportLoad(appId, requestId, this.mPlacementId, AdEvent.Platform.TIKTOK, AdEvent.AdFormat.SPLASH);
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (isDestroyed) {
            return;
        }
        // A click also ends the splash here: the click is reported and relayed, then a close is
        // reported and relayed.
        reportEvent(AdEvent.EventAction.AD);
        onInsClicked();

        reportEvent(AdEvent.EventAction.CLOSE);
        onInsClosed();
    }

    @Override
    public void onAdShow(View view, int type) {
        if (isDestroyed) {
            return;
        }
        SdkLog.debug("Acme-TikTok: Splash ad onAdShow");
        // Exposure is relayed before it is reported, with the slotType set during load.
        onInsExposure();
        AdReporter.reportExposure(appId, requestId, mPlacementId, AdEvent.Platform.TIKTOK, AdEvent.AdFormat.SPLASH,slotType);
    }

    @Override
    public void onAdSkip() {
        if (isDestroyed) {
            return;
        }
        SdkLog.debug("Acme-TikTok: Splash ad onAdSkip");
        // Skip and natural time-over both close the splash, relaying the close before reporting
        // it.
        onInsClosed();
        reportEvent(AdEvent.EventAction.CLOSE);

    }

    @Override
    public void onAdTimeOver() {
        if (isDestroyed) {
            return;
        }
        SdkLog.debug("Acme-TikTok: Splash ad onAdTimeOver");
        onInsClosed();
        reportEvent(AdEvent.EventAction.CLOSE);
    }
}

/*
 * Adapts an interstitial express ad to the mediation event lifecycle, using the same load, bid-win
 * and render order as the feed adapter. loadAd checks its input, gets an ad loader, and requests
 * one ad through an anonymous listener that keeps the first result. onBidWin attaches the
 * interaction listener and, for download ads, a download listener that only logs, and then
 * renders. show asks the held ad to display itself over the event's activity. Render, exposure,
 * click and dismiss events pass through InnerAdInteractionListener, which reports them and
 * notifies the base event; destroy marks the event destroyed and releases the ad.
 */
package com.jd.ad.sdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import common.error.factory.impl.AdErrorFactory;

import java.lang.ref.WeakReference;
import java.util.List;

import adsdk.mediation.core.internal.event.base.BaseAdEvent;
import adsdk.mediation.core.internal.handler.AdLoadResultHandler;
import adsdk.mediation.core.internal.listener.AdLoadListener;
import adsdk.mediation.core.internal.log.AdLog;
import adsdk.mediation.core.internal.model.AdConstants.ActionType;
import adsdk.mediation.core.internal.model.AdConstants.AdFormat;
import adsdk.mediation.core.internal.model.AdConstants.Platform;
import adsdk.mediation.core.internal.model.callback.AdCallback;
import adsdk.mediation.core.internal.report.AdReporter;
import adsdk.mediation.core.internal.request.AdRequest;
import adsdk.mediation.core.internal.util.thread.coroutine.launch.CoroutineLauncher;

public class TTInterstitial extends BaseAdEvent {
    /**
     * Created on the first load that reaches it and reused afterwards, because loadAd only creates
     * it while it is null.
     */
    public TTAdNative adNative;
    public String slotId;
    public AdRequest request;

    /**
     * First ad of the latest successful load; rendered on bid win, shown by show and released in
     * destroy.
     */
    public TTNativeExpressAd expressAd;

    /**
     * Regenerated for each load attempt and shared by all the reports of that attempt.
     */
    public String requestId;
    /**
     * Reset to -1 on every load and not assigned anywhere else in this class, so every report
     * carries -1.
     */
    public int price;

    /**
     * Sets isDestroyed itself after the base teardown, so later load and render callbacks stop
     * early.
     */
    @Override
    public void destroy() {
        super.destroy();
        AdLog.info("[load] TTInterstitial destroy");
        isDestroyed = true;

        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * The interaction listener is attached before render() so the render outcome reaches this
     * adapter.
     */
    @Override
    public void onBidWin() {
        AdLog.info("[load] TTInterstitial b & w, pid: " + mPlacementId);
        if (isDestroyed) {
            return;
        }
        onInsLoadSuccess();

        if (expressAd != null) {
            expressAd.setExpressInteractionListener(new InnerAdInteractionListener(this));
            // Interaction type 4 is an app download ad
            if (expressAd.getInteractionType() == 4) {
                // These download callbacks only write logs; they neither report nor notify the
                // base event.
                expressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        AdLog.info("[download] TTInterstitial \u70b9\u51fb\u5f00\u59cb\u4e0b\u8f7d");
                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                        AdLog.info("[download] TTInterstitial \u4e0b\u8f7d\u4e2d\uff0c\u70b9\u51fb\u6682\u505c");
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {
                        AdLog.info("[download] TTInterstitial \u4e0b\u8f7d\u6682\u505c\uff0c\u70b9\u51fb\u7ee7\u7eed");
                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {
                        AdLog.info("[download] TTInterstitial \u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u65b0\u4e0b\u8f7d");
                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                        AdLog.info("[download] TTInterstitial \u70b9\u51fb\u5b89\u88c5");
                    }

                    @Override
                    public void onInstalled(String s, String s1) {
                        AdLog.info("[download] TTInterstitial \u5b89\u88c5\u5b8c\u6210\uff0c\u70b9\u51fb\u56fe\u7247\u6253\u5f00");
                    }
                });
            }
            expressAd.render();
        }
    }

    /**
     * Displays the ad over the activity from getActivity(), without using the passed container;
     * does nothing when no ad is held.
     */
    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (expressAd != null) {
            expressAd.showInteractionExpressAd(getActivity());
        }
    }

    /**
     * Unlike the feed adapter, failures here call the listener parameter directly, and request and
     * slotId are assigned before the placement id check.
     */
    @Override
    public void loadAd(Activity activity, AdRequest adRequest, AdLoadListener listener, AdCallback requestCallback) {
        super.loadAd(activity, adRequest, listener, requestCallback);

        AdLog.info("[load] TTInterstitial load ");
        if (activity == null || activity.isFinishing()) {
            AdLog.error("[load] TTInterstitial load failed, activity is empty");
            ((AdLoadResultHandler) listener).onLoadFailed(requestCallback, mPlacementId, "TT activity is empty");
            return;
        }

        request = adRequest;
        slotId = adRequest.codeId;

        if (TextUtils.isEmpty(mPlacementId)) {
            AdLog.error("[load] TTInterstitial PlacementId is empty");
            ((AdLoadResultHandler) listener).onLoadFailed(requestCallback, mPlacementId, "TT PlacementId is empty");
            return;
        }

        AdLog.info("[load] TTInterstitial init ");
        // If the SDK is unavailable or init throws, adNative keeps its earlier value; on a first
        // load it is still null, and the load fails below.
        if(TTAdManagerHolder.isSdkAvailable()){
            try {
                TTAdManagerHolder.init(activity.getApplication(),adRequest.codeId);
                if (adNative == null){
                    adNative = TTAdManagerHolder.getAdManager().createAdNative(activity);
                }
            } catch (Exception e) {
                AdLog.error("[load] TTInterstitial init failed");
            }
        }
        if (adNative == null) {
            ((AdLoadResultHandler) listener).onLoadFailed(requestCallback, mPlacementId, "TT ad is empty");
            return;
        }

        String pid = mPlacementId;
        // The request size is truncated to whole numbers, e.g. 480.9 becomes 480.
        int width = (int) adRequest.width;
        int height = (int) adRequest.height;

        AdLog.info("[load] TTInterstitial load Express ad, pid: " + mPlacementId);

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();

        // The new id and the price reset happen before the load is issued, so the callbacks report
        // under this attempt.
        requestId = CoroutineLauncher.generateRequestId();
        price = -1;

        // The anonymous listener reads and writes the outer fields, so a result lands in expressAd
        // of this instance.
        adNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // After destroy the error is dropped before being logged, and the listener hears
                // nothing.
                if (isDestroyed) {
                    return;
                }
                AdLog.error("[load] TTInterstitial load error, pid: " + mPlacementId + ", code: " + code + ", message: " + message);
                if (loadListener != null) {
                    ((AdLoadResultHandler) loadListener).onLoadFailed(getCallback(), mPlacementId, message);
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (isDestroyed) {
                    // A result that arrives after destroy is released right away, so no ad is kept
                    // alive.
                    for (TTNativeExpressAd ad : list) {
                        ad.destroy();
                    }
                    return;
                }
                // An empty list stores nothing and is passed on as a load failure.
                if (list.size() == 0) {
                    if (loadListener != null) {
                        ((AdLoadResultHandler) loadListener).onLoadFailed(getCallback(), mPlacementId, "TT ad list is empty");
                    }
                    return;
                }
                // Only the first ad is kept, and any further ads in the list are ignored.
                expressAd = list.get(0);
                if (loadListener != null) {
                    ((AdLoadResultHandler) loadListener).onLoadSuccess(getCallback(), mPlacementId, TTInterstitial.this);
                }

                AdReporter.reportLoadSuccess(slotId, requestId, mPlacementId, Platform.TIKTOK, AdFormat.INTERSTITIAL);
            }
        });

        // Sent after the load has been issued; note that the height argument comes before the
        // width.
        AdReporter.reportLoadStart(slotId, requestId, mPlacementId, Platform.TIKTOK, AdFormat.INTERSTITIAL, (int) request.height, (int) request.width);

    }

    @Override
    public void onBidFail(String s) {
        AdLog.info("[load] TTInterstitial b & f, pid: " + mPlacementId);
    }


    /**
     * Holds the adapter weakly, so callbacks that fire after it has been collected do nothing.
     * Click, exposure and dismiss send their report before notifying the base event, while the
     * render callbacks also return early once the adapter is destroyed.
     */
    public static class InnerAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {

        public WeakReference<TTInterstitial> interstitialRef;

        public InnerAdInteractionListener(TTInterstitial interstitial) {
            this.interstitialRef = new WeakReference<>(interstitial);
        }

        @Override
        public void onAdClicked(View view, int i) {
            if (interstitialRef.get() == null) {
                return;
            }
            TTInterstitial interstitial = interstitialRef.get();
            AdReporter.reportAction(interstitial.slotId, interstitial.requestId, interstitial.mPlacementId, Platform.TIKTOK, AdFormat.INTERSTITIAL, interstitial.price, ActionType.AD);

            interstitialRef.get().onInsClicked();
        }

        @Override
        public void onAdShow(View view, int i) {
            if (interstitialRef.get() == null) {
                return;
            }
            TTInterstitial interstitial = interstitialRef.get();
            AdReporter.reportExposure(interstitial.slotId, interstitial.requestId, interstitial.mPlacementId, Platform.TIKTOK, AdFormat.INTERSTITIAL, interstitial.price);

            interstitialRef.get().onInsExposure();

        }

        @Override
        public void onAdDismiss() {
            if (interstitialRef.get() == null) {
                return;
            }
            TTInterstitial interstitial = interstitialRef.get();
            // A dismiss is reported as a close action before onInsClosed runs.
            AdReporter.reportAction(interstitial.slotId, interstitial.requestId, interstitial.mPlacementId, Platform.TIKTOK, AdFormat.INTERSTITIAL, interstitial.price, ActionType.CLOSE);

            interstitialRef.get().onInsClosed();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            TTInterstitial interstitial = interstitialRef.get();
            if (interstitial == null) {
                return;
            }
            if (interstitial.isDestroyed) {
                return;
            }
            // The render error code is added to the message, e.g. code 101 gives "Render Failed
            // with code 101"; 20 is the error code passed to the factory.
            interstitial.onInsRenderFailed(AdErrorFactory.createError("Banner", "TikTokInterstitial", 20, "Render Failed with code " + code));

        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            if (interstitialRef == null || interstitialRef.get() == null) {
                return;
            }
            TTInterstitial interstitial = interstitialRef.get();
            if (interstitial.isDestroyed) {
                return;
            }
            // The view is not stored, because show displays through the ad itself.
            interstitial.onInsRenderSuccess(view, interstitial);
        }
    }
}

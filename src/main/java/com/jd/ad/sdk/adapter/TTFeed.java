package com.jd.ad.sdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jd.ad.sdk.core.event.CustomAdEvent;

import common.error.factory.impl.AdErrorFactory;

import java.lang.ref.WeakReference;
import java.util.List;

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

/**
 * Adapter that loads one native express feed ad, renders it only after winning the bid, and shows
 * the rendered view inside a caller-supplied container. The class is its own load listener, so the
 * load callbacks below belong to this class.
 */
public class TTFeed extends CustomAdEvent implements TTAdNative.NativeExpressAdListener {
    public TTAdNative adNative;
    public String slotId;
    public AdRequest request;

    public TTNativeExpressAd expressAd;

    public String requestId;
    /**
     * Reset to -1 on each load and sent with every report; nothing in this class assigns another
     * value.
     */
    public int price;


    /**
     * Set only in onRenderSuccess, so show() does nothing until rendering has finished.
     */
    public View expressView;

    @Override
    public void destroy() {
        super.destroy();
        AdLog.info("[load] TTFeed destroy ");
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void onBidWin() {
        AdLog.info("[load] TTFeed b & w, pid: " + mPlacementId);
        if (isDestroyed) {
            return;
        }
        onInsLoadSuccess();

        // Loading only stores the ad. Rendering starts here once the bid is won, after
        // onInsLoadSuccess.
        if (expressAd != null) {
            Activity activity = getActivity();
            // Snapshot of the fields at bid-win time. The dislike callback sees these values, except
            // the view, which it reads from the adapter when called.
            TTNativeExpressAd dislikeExpressAd = expressAd;
            AdRequest dislikeRequest = request;

            if (activity != null && dislikeExpressAd != null) {
                // Weak references, so the callback held by the ad does not keep the adapter,
                // request or view alive.
                WeakReference<AdRequest> requestRef = new WeakReference<>(dislikeRequest);
                WeakReference<TTFeed> feedRef = new WeakReference<>(this);
                // When the user dislikes the ad, take its view off screen and report the close
                dislikeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String s) {
                        if (feedRef.get() == null) {
                            return;
                        }
                        View dislikeView = feedRef.get().expressView;
                        if (requestRef.get() != null && !requestRef.get().closed) {
                            if (dislikeView != null && dislikeView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) dislikeView.getParent()).removeView(dislikeView);
                            }
                            feedRef.get().onInsClosed();
                        }
                        AdReporter.reportAction(feedRef.get().slotId, feedRef.get().requestId, feedRef.get().mPlacementId, Platform.TIKTOK, AdFormat.FEED, feedRef.get().price, ActionType.CLOSE);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
            }


            // The listener must be set before render(), or the render result callbacks are missed.
            expressAd.setExpressInteractionListener(new InnerAdInteractionListener(this));
            expressAd.render();
        }
    }

    @Override
    public void loadAd(Activity activity, AdRequest adRequest, AdLoadListener listener, AdCallback requestCallback) {
        super.loadAd(activity, adRequest, listener, requestCallback);

        AdLog.info("[load] TTFeed load ");
        // Stored before the checks below, so every early failure can report through it.
        this.loadListener = listener;

        if (activity == null || activity.isFinishing()) {
            AdLog.error("[load] TTFeed load failed, activity is empty");
            if (loadListener != null) {
                ((AdLoadResultHandler) loadListener).onLoadFailed(requestCallback, mPlacementId, "TT activity is empty");
            }
            return;
        }

        if (TextUtils.isEmpty(mPlacementId)) {
            AdLog.error("[load] TTFeed PlacementId is empty");
            if (loadListener != null) {
                ((AdLoadResultHandler) loadListener).onLoadFailed(requestCallback, mPlacementId, "TT PlacementId is empty");
            }
            return;
        }

        request = adRequest;
        slotId = adRequest.codeId;

        AdLog.info("[load] TTFeed init ");


        if(TTAdManagerHolder.isSdkAvailable()){
            try {
                TTAdManagerHolder.init(activity.getApplication(),adRequest.codeId);
                // Created once and reused on later loads. If the SDK is unavailable and none exists
                // yet, the load fails with "TT ad is empty".
                if (adNative == null){
                    adNative = TTAdManagerHolder.getAdManager().createAdNative(activity);
                }
            } catch (Exception e) {
                AdLog.error("[load] TTFeed init failed");
            }
        }
        if (adNative == null) {
            if (loadListener != null) {
                ((AdLoadResultHandler) loadListener).onLoadFailed(requestCallback, mPlacementId, "TT ad is empty");
            }
            return;
        }

        String pid = mPlacementId;
        // Casting truncates, e.g. a requested width of 360.7 becomes 360.
        int width = (int) adRequest.width;
        int height = (int) adRequest.height;

        AdLog.info("[load] TTFeed load native ad, pid: " + mPlacementId);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();

        // A fresh id per load ties the start, success, exposure and action reports together.
        requestId = CoroutineLauncher.generateRequestId();
        price = -1;

        adNative.loadNativeExpressAd(slot, this);

        // Height is passed before width here.
        AdReporter.reportLoadStart(slotId, requestId, mPlacementId, Platform.TIKTOK, AdFormat.FEED,(int) request.height, (int) request.width);

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        AdLog.info("[load] TTFeed load success, pid: " + mPlacementId);
        if (isDestroyed) {
            return;
        }
        // An empty list stores nothing and is reported to the listener as a load failure.
        if (list.size() == 0) {
            if (loadListener != null) {
                ((AdLoadResultHandler) loadListener).onLoadFailed(getCallback(), mPlacementId, "TT ad list is empty");
            }
            return;
        }
        expressAd = list.get(0);
        if (loadListener != null) {
            ((AdLoadResultHandler) loadListener).onLoadSuccess(getCallback(), mPlacementId, this);
        }
        AdReporter.reportLoadSuccess(slotId, requestId, mPlacementId, Platform.TIKTOK, AdFormat.FEED);
    }

    @Override
    public void onError(int code, String message) {
        AdLog.error("[load] TTFeed load error, pid: " + mPlacementId + ", code: " + code + ", message: " + message);

        // The error is logged even after destroy, but the listener is not told.
        if (isDestroyed) {
            return;
        }
        if (loadListener != null) {
            ((AdLoadResultHandler) loadListener).onLoadFailed(getCallback(), mPlacementId, message);
        }
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (expressView == null) {
            return;
        }
        try {
            // A view can have only one parent, so it is detached first; otherwise addView throws
            // IllegalStateException.
            if (expressView.getParent() != null) {
                ((ViewGroup) expressView.getParent()).removeView(expressView);
            }
            viewGroup.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The centering rule only takes effect when the container is a RelativeLayout.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            viewGroup.addView(expressView, layoutParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBidFail(String s) {
        AdLog.info("[load] TTFeed b & f, pid: " + mPlacementId);
    }


    /**
     * Looks up the adapter through a weak reference and ignores events once the adapter is gone or
     * destroyed.
     */
    public class InnerAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        public WeakReference<TTFeed> interstitialRef;

        public InnerAdInteractionListener(TTFeed interstitial) {
            this.interstitialRef = new WeakReference<>(interstitial);
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (interstitialRef == null || interstitialRef.get() == null) {
                return;
            }
            TTFeed interstitial = interstitialRef.get();
            if (interstitial.isDestroyed) {
                return;
            }
            interstitial.onInsClicked();

            AdReporter.reportAction(interstitial.slotId, interstitial.requestId, interstitial.mPlacementId, Platform.TIKTOK, AdFormat.FEED,interstitial.price, ActionType.AD);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (interstitialRef == null || interstitialRef.get() == null) {
                return;
            }
            TTFeed interstitial = interstitialRef.get();
            if (interstitial.isDestroyed) {
                return;
            }
            interstitial.onInsExposure();

            AdReporter.reportExposure(interstitial.slotId, interstitial.requestId, interstitial.mPlacementId, Platform.TIKTOK, AdFormat.FEED,interstitial.price);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            TTFeed interstitial = interstitialRef.get();
            if (interstitial == null) {
                return;
            }
            if (interstitial.isDestroyed) {
                return;
            }
            interstitial.onInsRenderFailed(AdErrorFactory.createError("Feed", "TikTokBanner", 20, "Render Failed with code " + code));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (interstitialRef == null || interstitialRef.get() == null) {
                return;
            }
            TTFeed interstitial = interstitialRef.get();
            if (interstitial.isDestroyed) {
                return;
            }
            interstitial.expressView = view;
            // TTFeed.this is the same object as interstitial, because this listener is only
            // created with this.
            interstitial.onInsRenderSuccess(view, TTFeed.this);
        }
    }
}

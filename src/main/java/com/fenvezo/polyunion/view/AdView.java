/*
 * Drives one non-native ad slot by borrowing NativeAd's channel chain: the chain picks each
 * channel and hands it to load, which builds the one loader that fits the slot's type. Loaders
 * report back through the AdViewLogicListener methods, which go to the reward listener when one is
 * set and otherwise to the plain listener. Chain failures arrive through the failures listener
 * with the same preference. Each load and onDestroyAd first destroys and nulls every loader, so at
 * most one is live, and show and readiness calls go to whichever field is non-null.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.listener.RewardVideoAdListener;
import com.fenvezo.polyunion.util.AppConfigUtil;
import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.polyunion.util.DisplayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdPlacement;

/**
 * One banner, splash, interstitial or reward video (AdRequestConfig.getAdSize) of an aggregator
 * slot. Setting a listener asks the server for the slot's channels; they are tried in turn as for
 * native ads, each by the loader of this kind, until one delivers. A splash puts itself in the
 * config's splash container; a banner is put in a layout by the app; interstitials and reward
 * videos show when asked. Huawei and JD channels are served by the loaders that know them, which
 * report back through the AdViewLogicListener calls.
 */
public class AdView extends FrameLayout implements AdViewLogicListener {
    private static final String SDK_VERSION = "1.0.0";

    public final Context context;
    public final AdRequestConfig config;
    /**
     * Read from config.getAdSize and never changed, so every channel this view tries is loaded as
     * the same kind.
     */
    public final int adType;
    /**
     * Shared by requestNextDsp, onDspResult, sendRealResMonitor and onSplashInterrupted, which all
     * act on it.
     */
    public final NativeAd chain;
    public AdViewListener listener;
    public RewardVideoAdListener rewardListener;
    /**
     * After a load only one of these six fields is non-null; destroyLoader nulls all of them.
     */
    public SplashAdLoader splashLoader;
    public BannerAdController bannerController;
    public InterstitialAdController interstitialController;
    public RewardVideoAdWrapper rewardVideo;
    public InterstitialAdLoader interstitialLoader;
    public RewardVideoLoader rewardLoader;

    public AdView(Context context, AdRequestConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        adType = config.getAdSize();
        // the channel list, its waterfall and its monitors are the native ads' own
        chain = new NativeAd(context, config) {
            // Each channel the chain chooses comes to this view's load instead of a
            // NativeAdLoader.
            @Override
            public void startLoader(AdChannelGroup.AdChannel channel) {
                load(channel);
            }
        };
        // A splash fills the container at construction (-1 is MATCH_PARENT for both sides); with
        // no container the view stays unattached until the app adds it.
        RelativeLayout container = config.getSplashContainer();
        if (container != null) {
            container.addView(this, new RelativeLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Keeps the aggregator's app id and what the config tells about the device for every later
     * request.
     */
    public static void initSDK(Context context, InitSDKConfig config) {
        // The id is stored in the app config and also passed to the other AdView's static setter,
        // so both layers use it.
        AppConfigUtil.saveAppId(context, config.appId);
        com.fenvezo.union.AdView.setAppId(context, config.appId);
        // getOaid is called once here, so a provider's answer is taken at init time.
        DeviceIdHolder.deviceId17 = config.getOaid();
        DeviceIdHolder.deviceId18 = config.clientId;
        DeviceIdHolder.showNotifyDownloadStatus = config.showSGNotifyDownLoadStatus;
        // Only REWARD_VIDEO_SCREEN_HORIZONTAL gives landscape; any other value gives portrait.
        DeviceIdHolder.screenOrientation = config.rewardVideoScreenDirection == AdConfig.REWARD_VIDEO_SCREEN_HORIZONTAL
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        // Either setter gives the chain the same failures listener, so a chain failure reaches
        // whichever listener is set.
        chain.setListener(failures);
    }

    public void setRewardVideoListener(RewardVideoAdListener listener) {
        rewardListener = listener;
        chain.setListener(failures);
    }

    public AdViewListener getListener() {
        return listener;
    }

    public RewardVideoAdListener getRewardListener() {
        return rewardListener;
    }

    /**
     * The chain's failures: every channel tried, no channel at all, or the time out.
     */
    private final NativeAdsListener failures = new NativeAdsListener() {
        // Ignored: readiness reaches the app through this view's own onAdReady.
        @Override
        public void onAdReady(ArrayList<NativeAdsResponse> responses) {
        }

        @Override
        public void onAdFailed(String error) {
            // The reward listener wins when set; with neither set the failure is dropped.
            if (rewardListener != null) {
                rewardListener.onAdFailed(error);
            } else if (listener != null) {
                listener.onAdFailed(error);
            }
        }
    };

    public final void load(AdChannelGroup.AdChannel channel) {
        // The previous channel's loader is cleared first so only one network loader lives per
        // view.
        destroyLoader();
        switch (adType) {
            case AdConfig.AD_TYPE_SPLASH:
                splashLoader = new SplashAdLoader(context, this, config, channel, this,
                        config.getWidthPX(), config.getHeightPX(), config.getRealPkg());
                break;
            case AdConfig.AD_TYPE_BANNER:
                bannerController = new BannerAdController(context, this, config, channel, true, adType,
                        config.getWidthDp(), config.getHeightDp(), config.getBannerInterval(), config.getRealPkg());
                break;
            case AdConfig.AD_TYPE_INTERSTITIAL:
            case AdConfig.AD_TYPE_NATIVEINTERSTIAL:
                // Huawei and JD interstitials go to InterstitialAdLoader, which takes the channel
                // as a placement dsp entry rather than as a channel.
                if (channel.getSource() == AdSource.HUAWEI || channel.getSource() == AdSource.JD) {
                    interstitialLoader = new InterstitialAdLoader(context, this, config, dspAd(channel),
                            config.getWidthDp(), config.getHeightDp());
                    break;
                }
                interstitialController = new InterstitialAdController(context, this, config, channel,
                        config.getWidthDp(), config.getHeightDp(), 0, 0, config.getRealPkg());
                break;
            case AdConfig.AD_TYPE_REWARDVIDEO:
                if (channel.getSource() == AdSource.HUAWEI) {
                    rewardLoader = new RewardVideoLoader(this, config, dspAd(channel), config.getWidthPX(), config.getHeightPX());
                    // This loader starts its request only through loadAd.
                    rewardLoader.loadAd(context);
                    break;
                }
                rewardVideo = new RewardVideoAdWrapper(context, this, config, channel,
                        config.getWidthPX(), config.getHeightPX(), config.getRealPkg());
                break;
            default:
                // The message names the unknown type; since adType is fixed, each remaining
                // channel lands here too until the chain runs out and failures reports it.
                chain.requestNextDsp("不支持的广告类型: " + adType);
                break;
        }
    }

    /**
     * The channel in the placement form those loaders take.
     */
    private AdPlacement.DspAd dspAd(AdChannelGroup.AdChannel channel) {
        // A one-entry dsp array holding the channel's app id, slot id and source code, with style
        // 1 for a template channel and 0 otherwise.
        JSONArray dsp = new JSONArray();
        try {
            dsp.put(new JSONObject().put("appId", channel.getAppId()).put("slotId", channel.getSlotId())
                    .put("channel", channel.getSourceCode()).put("style", channel.isTemplateStyle() ? 1 : 0));
        } catch (JSONException e) {
            Log.e(e);
        }
        // The placement also carries the chain's app id, search and criteria ids and the slot id;
        // the dsp list holds only the entry built above, so get(0) is this channel.
        return new AdPlacement(chain.getAppId(), config.getSlotId(), chain.sdkSearchId, chain.criteriaId, 0, adType,
                dsp, "", 0, channel.getSourceCode(), null).getDspList().get(0);
    }

    /**
     * The current channel failed with tag: the next one is tried, or the listener hears the
     * failure.
     */
    public void requestNextDsp(String tag) {
        chain.requestNextDsp(tag);
    }

    /**
     * A channel's load result, sent as the slot's result monitor.
     */
    public void onDspResult(boolean isReturn, String elapsedTime, String error) {
        // Passes on the loader's elapsed time and error, where sendRealResMonitor sends both
        // empty.
        chain.sendResMonitor(isReturn, elapsedTime, error);
    }

    public long getGdtSplashTimeoutMillis() {
        return config.getGdtSplashTimeoutMillis();
    }

    /**
     * A splash for another package (an OTA splash) can't come from Kuaishou.
     */
    public boolean isAdTypeSupportOnAdSource(int adType, AdSource source) {
        // Example: a splash with a non-empty real package on KUAISHOU gives false; the same splash
        // with no real package, or any banner, gives true.
        return !(adType == AdConfig.AD_TYPE_SPLASH && source == AdSource.KUAISHOU
                && DisplayUtil.isNotEmpty(config.getRealPkg()));
    }

    /**
     * The splash was left (home key) before its ad came: no channel is tried any more.
     */
    public void onSplashInterrupted() {
        chain.stopAdRequest(0, "splash interrupted");
    }

    public boolean isVideoAdOk() {
        // The wrapper is checked first; with neither loader present, before any load or after
        // destroy, the answer is false.
        return rewardVideo != null ? rewardVideo.isReady() : rewardLoader != null && rewardLoader.isReady();
    }

    public void showVideoAd() {
        if (rewardVideo != null) {
            rewardVideo.show();
        } else if (rewardLoader != null) {
            rewardLoader.show(context);
        }
    }

    public void showInterstialAd() {
        if (interstitialController != null) {
            interstitialController.showNativeInterstitial();
        } else if (interstitialLoader != null) {
            // Huawei and JD interstitials need the view built with an Activity context, since the
            // context is cast for them.
            interstitialLoader.showAd((Activity) context);
        }
    }

    public void showInterstialAdByPopup() {
        if (interstitialController != null) {
            interstitialController.showPopupInterstitial();
        } else if (interstitialLoader != null) {
            interstitialLoader.showAsPopup((Activity) context);
        }
    }

    @Override
    public void sendRealResMonitor(boolean success) {
        // Only success or failure, with elapsed time and error left empty.
        chain.sendResMonitor(success, "", "");
    }

    @Override
    public void onAdReady() {
        // Reward listener first; otherwise the plain listener is called and must be set.
        if (rewardListener != null) {
            rewardListener.onAdReady();
        } else {
            listener.onAdReady();
        }
    }

    @Override
    public void onAdShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        } else {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick(String info) {
        // The reward listener's click callback takes no info, so info is lost on that path.
        if (rewardListener != null) {
            rewardListener.onAdClick();
        } else {
            listener.onAdClick(info);
        }
    }

    @Override
    public void onAdDismissed(String info) {
        // Dismissal and close reach the app the same way; info is dropped.
        onAdClose();
    }

    @Override
    public void onAdFailed(String error) {
        failures.onAdFailed(error);
    }

    @Override
    public void onAdSwitch() {
        // Goes only to the plain listener, never the reward one.
        listener.onAdSwitch();
    }

    @Override
    public void onAdClose() {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        } else {
            // With no reward listener a close is reported as a dismissal with empty info.
            listener.onAdDismissed("");
        }
    }

    @Override
    public void onAdReward() {
        // Reward, completion and caching go only to the reward listener, which must be set for
        // video channels.
        rewardListener.onAdReward();
    }

    @Override
    public void onVideoComplete() {
        rewardListener.onVideoComplete();
    }

    @Override
    public void onVideoCached() {
        rewardListener.onVideoCached();
    }

    public void onDestroyAd() {
        // The chain is torn down before the loaders, then the view leaves its parent, such as the
        // splash container it joined in the constructor.
        chain.onDestroy();
        destroyLoader();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void destroyLoader() {
        // Each loader is destroyed and nulled, so the show and readiness checks, which test for
        // null, find nothing afterwards.
        if (splashLoader != null) {
            splashLoader.destroy();
            splashLoader = null;
        }
        if (bannerController != null) {
            bannerController.destroy();
            bannerController = null;
        }
        if (interstitialController != null) {
            interstitialController.destroy();
            interstitialController = null;
        }
        if (rewardVideo != null) {
            rewardVideo.destroy();
            rewardVideo = null;
        }
        if (interstitialLoader != null) {
            interstitialLoader.destroy();
            interstitialLoader = null;
        }
        if (rewardLoader != null) {
            rewardLoader.destroy();
            rewardLoader = null;
        }
    }
}

/*
 * Each supported source starts its request from the constructor and passes this loader to a
 * listener of its own, which reads the channel, options and chain from the public fields. The
 * request time is marked on the channel before any network call. Pangle always uses its feed load,
 * while GDT and Kuaishou choose express or self-rendered loading by the template flag. Any other
 * source makes no request and the chain moves on.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.protocol.model.AdScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import java.util.ArrayList;

/**
 * Loads one channel's native ads for a NativeAd request, starting in the constructor: a template
 * channel asks its network for express ads, any other for self-rendered ones. The network's
 * listener fills responses and hands them to dspChain; a network with no native load here moves
 * the chain on to the next channel.
 */
public class NativeAdLoader {
    public Context context;
    public NativeAd dspChain;
    public AdChannelGroup.AdChannel channel;
    public String adId;
    public ArrayList<NativeAdsResponse> responses = new ArrayList<>();
    public VideoOption videoOption;
    public boolean videoSoundEnabled;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public NativeAdLoader(Context context, NativeAd dspChain, AdChannelGroup.AdChannel channel, AdRequestConfig config) {
        this.context = context;
        this.dspChain = dspChain;
        this.channel = channel;
        adId = config.getRealPkg();
        videoSoundEnabled = config.isVideoVoiceOn();
        // The GDT video option autoplays muted when the config turns video sound off.
        videoOption = new VideoOption.Builder().setAutoPlayMuted(!videoSoundEnabled).build();
        // The same count asks Pangle and GDT for that many ads; the Kuaishou scenes built here
        // carry no count.
        int count = config.getRequestAdCount();
        channel.markRequestTime();
        switch (channel.getSource()) {
            case TOUTIAO:
                // Deep links are allowed, images are sized in the config's pixels, and the same
                // feed load is used whether or not the channel is template style.
                AdSlot slot = new AdSlot.Builder().setCodeId(channel.getSlotId()).setSupportDeepLink(true)
                        .setImageAcceptedSize(config.getWidthPX(), config.getHeightPX()).setAdCount(count).build();
                TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(slot, new ToutiaoFeedAdListener(this));
                break;
            case GDT:
                if (channel.isTemplateStyle()) {
                    new NativeExpressAD(context, channel.getSlotId(), new GdtExpressAdListener(this)).loadAD(count);
                } else {
                    new NativeUnifiedAD(context, channel.getSlotId(), new GdtSelfRenderAdListener(this)).loadData(count);
                }
                break;
            case KUAISHOU:
                // Kuaishou slot ids must be numeric: parseLong throws on any other text, and the
                // exception leaves the constructor.
                AdScene scene = new AdScene(Long.parseLong(channel.getSlotId()));
                if (channel.isTemplateStyle()) {
                    KsAdSDK.getAdManager().loadFeedAd(scene, new KuaishouFeedAdListener(this));
                } else {
                    KsAdSDK.getAdManager().loadNativeAd(scene, new KuaishouNativeAdListener(this));
                }
                break;
            default:
                // The message says the channel's dsp slot is unavailable.
                dspChain.requestNextDsp("不可用的dsp广告位");
                break;
        }
    }
}

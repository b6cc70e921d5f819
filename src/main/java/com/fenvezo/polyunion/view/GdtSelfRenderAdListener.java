/*
 * Turns the SDK's self-render (app-drawn) native ad data into NativeAdsResponse objects carrying
 * text, icon, image URLs or a video MediaView, a click type and video options. Each non-null item
 * becomes a response in a fresh loader.responses, with one success report per item. After the
 * loop, an empty result falls back to the next source, and a non-empty one sends the success
 * monitor and calls onAdReady. A null or empty list and onNoAD both report failure and take the
 * fallback path.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.AdSource;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtSelfRenderAdListener implements NativeADUnifiedListener {
    public final NativeAdLoader loader;

    public GdtSelfRenderAdListener(NativeAdLoader loader) { this.loader = loader; }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> nativeADList) {
        Log.i("GDT NativeSelfRenderAD onADLoaded");
        if (nativeADList == null || nativeADList.size() == 0) {
            loader.channel.dispatchRequest(loader.context, false, loader.adId, "onADLoaded: list null");
            loader.dspChain.requestNextDsp("onADLoaded: list null");
        } else {
            // This replaces any earlier list, so responses from a previous load are no longer
            // reachable through the loader.
            loader.responses = new ArrayList<>();

            for (NativeUnifiedADData nativeUnifiedADData : nativeADList) {
                if (nativeUnifiedADData != null) {
                    Log.i("GDT NativeSelfRenderAd ECPM: " + nativeUnifiedADData.getECPMLevel());
                    Context context = loader.context;
                    // The video option is read from the loader now, so changes made to
                    // loader.videoOption after this callback do not reach these responses.
                    VideoOption videoOption = loader.videoOption;
                    AdChannelGroup.AdChannel channel = loader.channel;
                    String adId = loader.adId;
                    NativeAdsResponse response = new NativeAdsResponse();
                    response.gdtUnifiedAd = nativeUnifiedADData;
                    response.videoOption = videoOption;
                    response.adSource = AdSource.GDT;
                    response.channel = channel;
                    response.context = context;
                    response.adId = adId;
                    response.expressAd = false;
                    response.logoUrl = nativeUnifiedADData.getIconUrl(); //apk logo
                    response.desc = nativeUnifiedADData.getDesc(); // 描述
                    response.title = nativeUnifiedADData.getTitle();//设置标题
                    response.appScore = nativeUnifiedADData.getAppScore();
                    response.expressAd = false;
                    Log.v("GDT_mLogoUrl: " + response.logoUrl);
                    Log.v("GDT_mDesc: " + response.desc);
                    Log.v("GDT_mTitle: " + response.title);
                    Log.v("GDT_AdPatternType: " + nativeUnifiedADData.getAdPatternType());

                    // 点击行为分类
                    response.interactionType = nativeUnifiedADData.isAppAd() ? AdConfig.NATIVE_INTERACTION_TYPE_DOWNLOAD : AdConfig.NATIVE_INTERACTION_TYPE_LANDINGPAGE;

                    // 物料类型分类
                    switch (nativeUnifiedADData.getAdPatternType()) {
                        // Patterns 1 and 4 add the single getImgUrl image to the response's
                        // existing imageUrls list and mark it as an image ad.
                        case 1:
                            response.imageUrls.add(nativeUnifiedADData.getImgUrl());
                            response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_IMAGE;
                            break;
                        case 4:
                            response.imageUrls.add(nativeUnifiedADData.getImgUrl());
                            response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_IMAGE;
                            break;
                        case 3: // 组图
                            // Pattern 3 replaces imageUrls with the list returned by the SDK
                            // instead of appending to it.
                            response.imageUrls = nativeUnifiedADData.getImgList();
                            response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_IMAGE;
                            break;
                        case 2: // 视频
                            response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_VIDEO;
                            // The MediaView is created on the loader's context. The response only
                            // holds it, for the app to place in its own layout.
                            response.mediaView = new MediaView(response.context);
                            break;
                        default:
                            // Any other pattern still yields a response, with an unknown media
                            // type, so it counts toward the ready list.
                            response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_UNKNOWN;
                            break;
                    }
                    loader.responses.add(response);
                    loader.channel.dispatchRequest(loader.context, true, loader.adId, "");
                }
            }

            // This check comes after the loop because a non-empty input that holds only nulls
            // leaves the list empty. For example, [null] arrives here and falls back to the next
            // source.
            if (loader.responses.isEmpty()) {
                loader.channel.dispatchRequest(loader.context, false, loader.adId, "onADLoaded: list null");
                loader.dspChain.requestNextDsp("onADLoaded: list null");
            } else {
                // Here the monitor is sent only after at least one response was built, not once
                // for every non-empty input list.
                loader.dspChain.sendResMonitor(true, "", "");
                loader.dspChain.listener.onAdReady(loader.responses);
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("GDT SelfRender onNoAD");
        loader.channel.dispatchRequest(loader.context, false, loader.adId,
                "onNoAD: "+adError.getErrorCode()+adError.getErrorMsg());
        loader.dspChain.requestNextDsp("onNoAD: "+adError.getErrorCode()+adError.getErrorMsg());
    }
}

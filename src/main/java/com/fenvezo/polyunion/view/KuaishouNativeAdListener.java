/*
 * Turns native ad results into self-render NativeAdsResponse objects. For each ad it picks a media
 * type from the material type, collects valid image URLs for image materials, copies the text, app
 * and logo fields, and maps the click type. It then adds the response to the loader's existing
 * responses list with one success report. Ads whose material type builds no response are dropped
 * without a report. onAdReady runs once all ads are processed, and errors or empty lists report
 * failure and move to the next source.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.DisplayUtil;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAdListener implements IAdRequestManager.NativeAdListener {
    public final NativeAdLoader loader;

    public KuaishouNativeAdListener(NativeAdLoader loader) { this.loader = loader; }

    @Override
    public void onError(int i, String s) {
        loader.channel.dispatchRequest(loader.context, false, loader.adId, "onError: " + i + s);
        // The same joined code-and-message reason goes to both the channel and the chain.
        loader.dspChain.requestNextDsp("onError: " + i + s);
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
        if (adList == null || adList.size() == 0) {
            loader.channel.dispatchRequest(loader.context, false, loader.adId, "onNativeAdLoad adList null");
            loader.dspChain.requestNextDsp("onNativeAdLoad adList null");
        } else {
            // The monitor is sent before any filtering, so it fires even when every ad is dropped
            // and no response is added.
            loader.dspChain.sendResMonitor(true, "", "");
            for (int i = 0; i < adList.size(); i++) {
                // Each ad gets its own play config: sound follows the loader's setting, and
                // autoplay on mobile data is turned off.
                KSAdVideoPlayConfig videoPlayConfig = new KSAdVideoPlayConfig.Builder()
                        .setVideoSoundEnable(loader.videoSoundEnabled).setDataFlowAutoStart(false).build();
                NativeAdsResponse response = null;
                Context context = loader.context;
                KsNativeAd ksNativeAd = adList.get(i);
                AdChannelGroup.AdChannel channel = loader.channel;
                String adId = loader.adId;

                // response stays null unless the switch below builds one. With the guard above,
                // only material types 2 and 3 produce a response, and every other type is skipped.
                int materialType = ksNativeAd.getMaterialType();
                // 跳过类型 0 与 1 的素材
                if (materialType != 0 && materialType != 1) {
                    switch (ksNativeAd.getMaterialType()) {
                        case 1:
                            response = new NativeAdsResponse();
                            response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_VIDEO;
                            ksNativeAd.setVideoPlayListener(new NativeAdsResponse.VideoPlayListener());
                            break;
                        case 2:
                        case 3:
                            String url;
                            response = new NativeAdsResponse();
                            response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_IMAGE;
                            // Images are added in the SDK's order, and invalid URLs are left out.
                            // An image ad with no valid URLs is still kept, with an empty
                            // imageUrls list.
                            List<KsImage> images = ksNativeAd.getImageList();
                            if (images != null && !images.isEmpty()) {
                                for (int j = 0; j < images.size(); j++) { // 依次添加大小图
                                    url = images.get(j).getImageUrl();
                                    if (DisplayUtil.isValidUrl(url)) {
                                        response.imageUrls.add(url);
                                    }
                                }
                            }
                            break;
                    }
                }

                if (response != null) {
                    response.ksNativeAd = ksNativeAd;
                    response.ksVideoPlayConfig = videoPlayConfig;
                    response.adSource = AdSource.KUAISHOU;
                    response.channel = channel;
                    response.context = context;
                    response.adId = adId;
                    // desc and title below both take the action description, so they hold the same
                    // text.
                    response.desc = ksNativeAd.getActionDescription();
                    response.dspSDKLogo = ksNativeAd.getSdkLogo();
                    response.brandName = ksNativeAd.getAdSource();
                    response.logoUrl = ksNativeAd.getAppIconUrl(); //apk logo
                    response.appName = ksNativeAd.getAppName();
                    response.downloadCountsDes = ksNativeAd.getAppDownloadCountDes();
                    response.appScore = ksNativeAd.getAppScore();
                    response.title = ksNativeAd.getActionDescription();//设置标题描述
                    response.expressAd = false;

                    // 点击行为分类
                    int clickType = ksNativeAd.getInteractionType();
                    // Click type 1 maps to download, type 2 to landing page, and any other value
                    // to unknown.
                    switch (clickType) {
                        default:
                            response.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_UNKNOWN;
                            break;
                        case 2:
                            response.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_LANDINGPAGE;
                            break;
                        case 1:
                            response.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_DOWNLOAD;
                            break;
                    }
                    loader.responses.add(response);
                    loader.channel.dispatchRequest(loader.context, true, loader.adId, "");
                }
            }
            // This is called even when the batch added nothing, so the listener may receive an
            // unchanged list.
            loader.dspChain.listener.onAdReady(loader.responses);
        }
    }
}

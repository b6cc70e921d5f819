/*
 * Converts feed ad results into self-render NativeAdsResponse objects. Every callback body is
 * posted through loader.mainHandler, so loader state and the chain listener are used on that
 * handler's thread. Ads are filtered by image mode and filled with text, brand, icon, image URLs
 * and a mapped click type. Each kept ad is appended to loader.responses with one success report
 * before the batch goes to onAdReady. Errors and empty lists report failure and ask the chain for
 * the next source.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.DisplayUtil;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoFeedAdListener implements TTAdNative.FeedAdListener {
    public final NativeAdLoader loader;

    public ToutiaoFeedAdListener(NativeAdLoader loader) { this.loader = loader; }

    @Override
    public void onError(final int i, final String s) {
        // The parameters are final so the runnable can capture them. Both failure reports happen
        // only when the handler runs the posted task.
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loader.channel.dispatchRequest(loader.context, false, loader.adId, "onError: "+i+s);
                loader.dspChain.requestNextDsp("onError: "+i+s);
            }
        });
    }

    @Override
    public void onFeedAdLoad(final List<TTFeedAd> list) {
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null or empty check runs inside the posted task, so even an empty result
                // reaches the chain on the handler's thread.
                if (list == null || list.isEmpty()) {
                    loader.channel.dispatchRequest(loader.context, false, loader.adId, "onFeedAdLoad: ads null");
                    loader.dspChain.requestNextDsp("onFeedAdLoad: ads null");
                } else {
                    // The monitor is sent once per non-empty batch, before any ad is filtered out.
                    loader.dspChain.sendResMonitor(true, "", "");
                    for (int i = 0; i < list.size(); i++) {
                        TTFeedAd ttFeedAd = list.get(i);
                        if (ttFeedAd != null) {
                            Context context = loader.context;
                            AdChannelGroup.AdChannel channel = loader.channel;
                            String adId = loader.adId;
                            NativeAdsResponse response = null;
                            // The image mode is read once and drives both the outer filter and the
                            // media-type switch below.
                            int imgMode = ttFeedAd.getImageMode();
                            // 跳过视频及无效的图片模式
                            if (imgMode != 5 && imgMode != 15 && imgMode != -1) {
                                response = new NativeAdsResponse();
                                response.ttNativeAd = ttFeedAd;
                                response.adSource = AdSource.TOUTIAO;
                                response.channel = channel;
                                response.context = context;
                                response.adId = adId;
                                response.desc = ttFeedAd.getDescription();
                                response.title = ttFeedAd.getTitle();
                                response.brandName = ttFeedAd.getSource();
                                response.expressAd = false;

                                // 点击行为分类
                                int interactionType = ttFeedAd.getInteractionType();
                                // Types 2 and 3 map to landing page, 4 to download, 5 to call, and
                                // any other value to unknown.
                                switch (interactionType) {
                                    default:
                                        response.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_UNKNOWN;
                                        break;
                                    case 2:
                                    case 3:
                                        response.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_LANDINGPAGE;
                                        break;
                                    case 4:
                                        response.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_DOWNLOAD;
                                        break;
                                    case 5:
                                        response.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_CALL;
                                        break;
                                }

                                // 物料类型分类
                                switch (imgMode) {
                                    case 5:
                                    case 15:
                                        response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_VIDEO;
                                        break;
                                    // Image modes collect the non-null images whose URLs pass
                                    // DisplayUtil.isValidUrl, in list order. An image ad can
                                    // therefore be kept with no URLs.
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 16:
                                        response.selfRenderMediaType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_IMAGE;
                                        List<TTImage> imgs = ttFeedAd.getImageList();
                                        if (imgs != null && !imgs.isEmpty()) {
                                            for (TTImage img : imgs) {
                                                if (img == null) continue;
                                                String imgUrl = img.getImageUrl();
                                                if (DisplayUtil.isValidUrl(imgUrl)) {
                                                    response.imageUrls.add(imgUrl);
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        // 其他图片模式不返回广告
                                        response = null;
                                        break;
                                }

                                if (response != null) {
                                    // The icon is read only for kept ads, and a null icon leaves
                                    // logoUrl unset.
                                    TTImage icon = ttFeedAd.getIcon();
                                    if (icon != null) {
                                        response.logoUrl = icon.getImageUrl();
                                    }
                                }
                            }

                            if (response != null) {
                                // Download ads are bound to the loader's context only when that
                                // context is an Activity. With any other Context, the ad is still
                                // added without the binding.
                                if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                    // 下载类广告绑定 Activity
                                    if (loader.context instanceof Activity) {
                                        ttFeedAd.setActivityForDownloadApp((Activity) loader.context);
                                    }
                                }
                                loader.responses.add(response);
                                loader.channel.dispatchRequest(loader.context, true, loader.adId, "");
                            }
                        }
                    }
                    // Ads are appended to the existing loader.responses rather than to a new list.
                    loader.dspChain.listener.onAdReady(loader.responses);
                }
            }
        });
    }
}

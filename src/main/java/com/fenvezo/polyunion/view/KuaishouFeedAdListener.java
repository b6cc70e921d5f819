/*
 * Receives feed ad results from the SDK. On success it wraps each ad as an express-type
 * NativeAdsResponse in a fresh loader.responses list and passes the batch to the chain listener.
 * On an error or an empty result it reports failure and moves the chain to the next source.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.AdSource;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;

import java.util.ArrayList;
import java.util.List;

public class KuaishouFeedAdListener implements IAdRequestManager.FeedAdListener {
    public final NativeAdLoader loader;

    public KuaishouFeedAdListener(NativeAdLoader loader) { this.loader = loader; }

    @Override
    public void onError(int i, String s) {
        // The error code and message are joined directly into one reason string, and the same text
        // goes to the channel and to the chain.
        loader.channel.dispatchRequest(loader.context, false, loader.adId, "onError: " + i + s);
        loader.dspChain.requestNextDsp("onError: " + i + s);
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
        if (adList == null || adList.size() == 0) {
            loader.channel.dispatchRequest(loader.context, false, loader.adId, "onFeedAdLoad adList null");
            loader.dspChain.requestNextDsp("onFeedAdLoad adList null");
        } else {
            // A fresh list replaces earlier results, and the success monitor is sent once for the
            // batch before any ad is wrapped.
            loader.responses = new ArrayList<>();
            loader.dspChain.sendResMonitor(true, "", "");
            for (KsFeedAd ksFeedAd : adList) {
                //用于控制当前信息流广告视频是否有声播放
                ksFeedAd.setVideoSoundEnable(loader.videoSoundEnabled);

                Context context = loader.context;
                AdChannelGroup.AdChannel adChannel = loader.channel;
                String adId = loader.adId;
                NativeAdsResponse response = new NativeAdsResponse();
                response.ksFeedAd = ksFeedAd;
                response.adSource = AdSource.KUAISHOU;
                response.channel = adChannel;
                response.context = context;
                response.adId = adId;
                response.expressAd = true;
                // There is one success report per ad, sent just before the ad is added, so the
                // report count equals the list size.
                loader.channel.dispatchRequest(loader.context, true, loader.adId, "");
                loader.responses.add(response);
            }
            loader.dspChain.listener.onAdReady(loader.responses);
        }
    }
}

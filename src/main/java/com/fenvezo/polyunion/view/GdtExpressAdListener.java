/*
 * Connects the SDK's express (SDK-rendered) native ad callbacks to the state held by the shared
 * NativeAdLoader. onADLoaded wraps each non-null loaded view in a NativeAdsResponse, stores the
 * batch as a new loader.responses list, reports one success per ad, and hands the list to the
 * chain listener. An empty load or onNoAD reports failure and asks the chain to try the next
 * source instead. The click, close, exposure and render callbacks find their response by view
 * identity in loader.responses, so they rely on onADLoaded having filled that list first.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.AdSource;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    /**
     * The other listeners in this package share this loader. Each successful load here replaces
     * its responses list, and every per-ad callback below searches that list.
     */
    public final NativeAdLoader loader;

    public GdtExpressAdListener(NativeAdLoader loader) { this.loader = loader; }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onADClicked");
        // Matching uses reference equality with the view stored at load time. The first match ends
        // the loop, and a view not in the list gets no reports. The channel learns of the click
        // before the app's action listener does.
        for (NativeAdsResponse response : loader.responses) {
            if (response.getExpressAdView() == nativeExpressADView) {
                loader.channel.dispatchClick(loader.context, loader.adId);
                response.getActionListener().onAdClick("");
                break;
            }
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onADCloseOverlay");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onADClosed");
        for (NativeAdsResponse response : loader.responses) {
            if (response.getExpressAdView() == nativeExpressADView) {
                // The close is sent to the channel first and then forwarded to the matching
                // response's listener, in the same order as clicks.
                loader.channel.dispatchClose(loader.context, loader.adId);
                response.getActionListener().onAdClose("");
                break;
            }
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onADExposure");
        for (NativeAdsResponse response : loader.responses) {
            if (response.getExpressAdView() == nativeExpressADView) {
                // Each exposure callback for a known view records one impression on the channel
                // and then calls onAdShow on that response's listener.
                loader.channel.dispatchImpression(loader.context, loader.adId);
                response.getActionListener().onAdShow();
                break;
            }
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty list is handled like onNoAD: failure is recorded, the chain moves on,
        // and loader.responses keeps its earlier contents.
        if (list == null || list.size() == 0) {
            loader.channel.dispatchRequest(loader.context, false, loader.adId, "onADLoaded: list null");
            loader.dspChain.requestNextDsp("onADLoaded: list null");
        } else {
            Log.i("GDT NativeExpressAD onADLoaded");
            // A fresh list replaces earlier results, so views from a previous load no longer match
            // in the callbacks above.
            loader.responses = new ArrayList<>();
            // The success monitor is sent once per batch, before the loop, even if every view in
            // the list turns out to be null.
            loader.dspChain.sendResMonitor(true, "", "");

            for (NativeExpressADView view : list) {
                if (view != null) {
                    AdData adData = view.getBoundData();
                    if (adData != null) {
                        Log.i("GDT ExpressNativeAd ecpm: " + adData.getECPMLevel());
                    }
                    Context context = loader.context;
                    AdChannelGroup.AdChannel channel = loader.channel;
                    String adId = loader.adId;
                    NativeAdsResponse response = new NativeAdsResponse();
                    response.expressAdView = view;
                    response.adSource = AdSource.GDT;
                    response.channel = channel;
                    response.context = context;
                    response.adId = adId;
                    response.expressAd = true;
                    loader.responses.add(response);
                    // There is one success report per kept view. For example, a list of three
                    // views with one null gives two reports.
                    loader.channel.dispatchRequest(loader.context, true, loader.adId, "");
                }
            }
            // onAdReady receives the same list object that later click, exposure and render
            // callbacks search.
            loader.dspChain.listener.onAdReady(loader.responses);
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onADOpenOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("GDT NativeExpressAD onNoAD");
        // The code and message are joined with no separator. For example, code 5004 with message
        // "no ad" gives the reason "onNoAD: 5004no ad".
        loader.channel.dispatchRequest(loader.context, false, loader.adId,
                "onNoAD: "+adError.getErrorCode()+adError.getErrorMsg());
        loader.dspChain.requestNextDsp("onNoAD: "+adError.getErrorCode()+adError.getErrorMsg());
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onRenderFail");
        for (NativeAdsResponse response : loader.responses) {
            if (response.getExpressAdView() == nativeExpressADView) {
                // renderFinished is set on both failure and success, so it records that rendering
                // ended, not that it succeeded.
                response.renderFinished = true;
                response.getActionListener().onExpressRenderFail("GDT NativeExpressAd onRenderFail");
                break;
            }
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("GDT NativeExpressAD onRenderSuccess");
        for (NativeAdsResponse response : loader.responses) {
            if (response.getExpressAdView() == nativeExpressADView) {
                response.renderFinished = true;
                // This path passes -1 for both width and height instead of measured sizes.
                response.getActionListener().onExpressRenderSuccess(nativeExpressADView, -1.0F, -1.0F);
                break;
            }
        }
    }
}

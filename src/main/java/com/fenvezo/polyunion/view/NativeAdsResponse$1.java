package com.fenvezo.polyunion.view;

import com.kwad.sdk.export.i.KsNativeAd;

/**
 * All Kuaishou video playback events are ignored.
 */
public final class NativeAdsResponse$1 implements KsNativeAd.VideoPlayListener {
   @Override
   public void onVideoPlayError(int what, int extra) {
   }

   @Override
   public void onVideoPlayStart() {
   }

   @Override
   public void onVideoPlayComplete() {
   }
}

/*
 * Receives either the native ad responses of a request or an error text.
 */
package com.fenvezo.polyunion.listener;

import com.fenvezo.polyunion.view.NativeAdsResponse;

import java.util.ArrayList;

/**
 * What a NativeAd request delivers.
 */
public interface NativeAdsListener {
    void onAdReady(ArrayList<NativeAdsResponse> responses);

    void onAdFailed(String error);
}

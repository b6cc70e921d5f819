package com.ixvirex.reactnative.modules.fenvezo;

import android.util.Log;

import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.view.NativeAd;
import com.fenvezo.polyunion.view.NativeAdsResponse;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Native module "RCTADroi". It loads native ads, keeps them in static lists keyed by adUniqueId
 * for the native views, and forwards impression and click calls from JS.
 */
public class FenveZoModule extends ReactContextBaseJavaModule   implements LifecycleEventListener{

    /**
     * Each entry holds "response", "nativeAds", "isReported" and "adUniqueId". Once a view binds,
     * it also holds "view" as a WeakReference.
     */
    static List<Map<String, Object>> nativeAdsResponseList = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /**
     * Loaders that returned ads, kept so onHostDestroy can destroy them.
     */
    private static List<NativeAd> nativeAdList = Collections.synchronizedList(new ArrayList<NativeAd>());

    FenveZoModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @ReactMethod
    public void getNativeAd(final String fenvezoAdType, String placementId, final int adCount, final Promise promise) {
        Log.d("FenveZoModule", "getNativeAd");
        if (getCurrentActivity() == null) {
            Log.d("FenveZoModule", "getCurrentActivity() == null");
            promise.resolve(-1);
            return;
        }
        // The count is set on the NativeAd class, not on this loader.
        NativeAd.setNativeCount(adCount);
        final NativeAd nativeAds= new NativeAd(getCurrentActivity(),placementId);
        nativeAds.setAdSize(600,600);
        nativeAds.setListener(new NativeAdsListener() {
            @Override
            public void onAdReady(ArrayList<NativeAdsResponse> arrayList) {
                Log.d("FenveZoModule", "onAdReady");
                // An empty result counts as a failure. The loader is destroyed and not kept.
                if (arrayList == null || arrayList.size() == 0) {
                    Log.d("FenveZoModule", "ad content error");
                    nativeAds.onDestroy();
                    promise.resolve(-1);
                    return;
                }
                nativeAdList.add(nativeAds);

                WritableArray data = Arguments.createArray();
                for (int i = 0; i < arrayList.size(); i++) {
                    final NativeAdsResponse response = arrayList.get(i);

                    // The id is the hash code followed by the current millis. For example, hash
                    // 12345 at 1700000000000 gives "123451700000000000". Lookups use the first
                    // matching entry.
                    String adUniqueId= "" + response.hashCode() + System.currentTimeMillis();
                    final Map map = MapBuilder.builder()
                            .put("response", response)
                            .put("nativeAds", nativeAds)
                            .put("isReported", false)
                            .put("adUniqueId", adUniqueId)
                            .build();
                    FenveZoModule.nativeAdsResponseList.add(map);

                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("adUniqueId", adUniqueId);
                    writableMap.putString("title", response.getmTitle());
                    writableMap.putString("desc", response.getmDesc());
                    // Three or more image URLs set the type to "three" whatever the caller asked
                    // for. This matches FenveZoNativeThreeView, which reads URLs 0 to 2.
                    if (response.getmImageUrls().length() >= 3) {
                        writableMap.putString("fenvezoAdType", "three");
                    } else {
                        writableMap.putString("fenvezoAdType", fenvezoAdType);
                    }
                    data.pushMap(writableMap);
                }
                // One map per ad, in the order the loader returned them.
                promise.resolve(data);
            }

            @Override
            public void onAdFailed(String s) {
                Log.d("FenveZoModule", "onAdFailed "+s);
                nativeAds.onDestroy();
                promise.resolve(-1);
            }
        });
    }

    @ReactMethod
    public void setAdImpression(String adUniqueId) {
        for (final Map<String, Object> map : new ArrayList<Map<String, Object>>(nativeAdsResponseList)) {
            try {
                String localAdUniqueId = (String) map.get("adUniqueId");
                if (localAdUniqueId == null || !localAdUniqueId.equals(adUniqueId)) {
                    continue;
                }
                Log.d("FenveZoModule", "setAdImpression find corresponding ad");

                WeakReference<FenveZoNativeBaseView> weakRef =(WeakReference<FenveZoNativeBaseView>) map.get("view");
                FenveZoNativeBaseView view=weakRef.get();
                if (view != null) {
                    view.setAdImpression();
                }
                return;
            } catch (Exception e) {
                Log.e("FenveZoModule", "setAdImpression" + e.toString());
            }
        }
    }

    @ReactMethod
    public void setAdClick(String adUniqueId) {
        for (final Map<String, Object> map : new ArrayList<Map<String, Object>>(nativeAdsResponseList)) {
            try {
                String localAdUniqueId = (String) map.get("adUniqueId");
                if (localAdUniqueId == null || !localAdUniqueId.equals(adUniqueId)) {
                    continue;
                }
                Log.d("FenveZoModule", "setAdClick find corresponding ad");
                WeakReference<FenveZoNativeBaseView> weakRef =(WeakReference<FenveZoNativeBaseView>) map.get("view");
                FenveZoNativeBaseView view=weakRef.get();
                if (view != null) {
                    view.setAdClick();
                }
                return;
            } catch (Exception e) {
                Log.e("FenveZoModule", "setAdClick" + e.toString());
            }
        }

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        Log.d("FenveZoModule", "onHostDestroy");
        for (int i = 0; i < nativeAdsResponseList.size(); i++) {
            try {
                nativeAdsResponseList.get(i).clear();
            } catch (Exception e) {
                Log.d("FenveZoModule", "onHostDestroy "+e.toString());
            }
        }
        nativeAdsResponseList.clear();

        // Every kept loader is destroyed before the list is dropped.
        for (int i = 0; i < nativeAdList.size(); i++) {
            nativeAdList.get(i).onDestroy();
        }
        nativeAdList.clear();
    }

    @Override
    public String getName() {
        return "RCTADroi";
    }
}

// Stand-in for the ad aggregator's own DSP SDK (com.fenvezo.union), written for this project.
// Setting the listener loads one plain ad (posted to the main thread; an empty slot fails); splash and
// banner views show it, a splash dismissing after five seconds; interstitials and videos run on show.
package com.fenvezo.union;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubs.ads.PlainAd;

public class AdView extends FrameLayout {
    private static final Map<String, int[]> SIZES = new HashMap<>();
    private static String appId = "";
    private final AdSize size;
    private final String slotId;
    private AdViewListener listener;
    private RewardVideoListener rewardListener;
    private boolean ready, shown, destroyed;

    public AdView(Context c, AdSize size, String slotId) {
        super(c);
        this.size = size;
        this.slotId = slotId;
    }

    public AdView(Context c, AdSize size, String slotId, String tag) { this(c, size, slotId); }

    public AdView(Context c, AdSize size, String appId, String slotId, API api) {
        this(c, size, api != null ? api.slotId : slotId);
    }

    public static void setAdSize(String slotId, int width, int height) { SIZES.put(slotId, new int[] {width, height}); }

    public static void preLoad(Context c) {}

    public static void setAppId(Context c, String id) { appId = id == null ? "" : id; }

    public static String getOtherDspReqparams(Context c, String slotId, String pkg) {
        return json("appid", appId, "slotid", slotId, "pkg", pkg, "app", json("bundle", c.getPackageName()),
                "device", json("os", "android", "ids", new JSONArray())).toString();
    }

    public static String getOtherSDKCheckJson(Context c, String appId, String slotId, int type) {
        return json("appid", appId, "slotid", slotId, "type", type, "bundle", c.getPackageName()).toString();
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public void setListener(AdViewListener l) {
        listener = l;
        load();
    }

    public void setRewardVideoListener(RewardVideoListener l) {
        rewardListener = l;
        load();
    }

    public void setRewardVideoOrientation(int orientation) {}

    /**
     * Ignored: no banner refreshes on a timer here, only through refreshBannerNow, whereas the SDK
     * refreshes on the interval it is given.
     */
    public void setBannerInterval(int seconds) {}

    public void refreshBannerNow() { load(); }

    public boolean isVideoAdOk() { return ready && !shown && !destroyed; }

    public void showInterstialAd(int type) { show(); }

    public void showInterstialAdByPopup(int type) { show(); }

    public void showNativeInterstialAd(int type) { show(); }

    public void showVideoAd() { show(); }

    public void onDestroyAd() {
        destroyed = true;
        removeAllViews();
    }

    private void load() {
        boolean video = size == AdSize.VideoAd;
        PlainAd.load(PlainAd.has(slotId), live(() -> {
            ready = true;
            shown = false;
            if (video) {
                rewardListener.onAdReady();
                return;
            }
            listener.onAdReady();
            if (size == AdSize.SplashAd) {
                place(PlainAd.splash(getContext(), 5, live(listener::onAdShow), null, live(listener::onAdDismissed)));
            } else if (size == AdSize.Banner || size == AdSize.NativeBanner) {
                place(PlainAd.view(getContext(), live(listener::onAdShow)));
            }
        }), live(() -> {
            if (video) rewardListener.onAdFailed("no ad for slot '" + slotId + "'");
            else listener.onAdFailed("no ad for slot '" + slotId + "'");
        }));
    }

    private void place(View v) {
        int[] s = SIZES.get(slotId);
        if (s != null) v.setLayoutParams(new LayoutParams(s[0], s[1]));
        removeAllViews();
        addView(v);
    }

    private void show() {
        if (!isVideoAdOk()) return;
        shown = true;
        PlainAd.post(live(() -> {
            if (size == AdSize.VideoAd) {
                rewardListener.onAdShow();
                rewardListener.onPlayCompleted();
                rewardListener.onAdDismiss();
            } else {
                listener.onAdShow();
                listener.onAdDismissed();
            }
        }));
    }

    private Runnable live(Runnable r) {
        return () -> {
            if (!destroyed) r.run();
        };
    }
}

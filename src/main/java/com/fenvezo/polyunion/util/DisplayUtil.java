package com.fenvezo.polyunion.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.listener.DspInfoBack;
import com.fenvezo.polyunion.view.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The aggregator's helpers: its server (the channel list of a slot with each channel's report URL
 * templates and the slot's monitor URLs, kept for later lookups), sending reports, and small view
 * and string helpers.
 */
public class DisplayUtil {

    /**
     * Device check data that the monitors carry, fetched once from the DSP SDK.
     */
    public static String otherSdkCheckJson = "";

    /**
     * The report URLs the server last gave, by slot (and channel) and key.
     */
    private static final Map<String, String> TRACK_URLS = new ConcurrentHashMap<>();

    /**
     * The aggregator server; the system property fenvezo.polyunion.baseUrl points it elsewhere.
     */
    public static String baseUrl() {
        return System.getProperty("fenvezo.polyunion.baseUrl", "https://ad.service.example:7680/polyunion/");
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isValidUrl(String url) {
        return isNotEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * A report URL template as stored, trimmed; "" for none.
     */
    public static String formatUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public static String formatMonitorUrl(String url) {
        return formatUrl(url);
    }

    /**
     * Sends one report (type is VIEW, CLICK, CLOSE, AREQ, REQ or RES) in the background.
     */
    public static void report(final String type, final String url) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("report " + type + ": " + url);
                    URL u = new URL(url);
                    // the templates carry JSON in their query: quote what a URL may not hold
                    URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("report " + type + " failed: " + e);
                }
            }
        });
    }

    public static void sendMonitor(String type, String url) {
        report(type, url);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * The splash's skip label: a light rounded plate.
     */
    public static void styleSkipView(Context context, TextView view) {
        GradientDrawable plate = new GradientDrawable();
        plate.setColor(Color.parseColor("#CCFFFFFF"));
        plate.setCornerRadius(dp2px(context, 13));
        view.setBackground(plate);
    }

    /**
     * An image shipped in the ad layer's assets, or null.
     */
    public static Bitmap loadAssetBitmap(String name) {
        try (InputStream in = DisplayUtil.class.getResourceAsStream("/assets/" + name)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the aggregator server for the slot's channels, in the background. The answer's report
     * URLs are kept in memory for getTrackUrl and the monitor getters; back hears the channel group, or the
     * error with the search id and criteria id the server gave.
     */
    public static void requestDspInfo(final Context context, final String appId, final String slotId, final String realPkg, final DspInfoBack back) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                JSONObject reply;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "dspinfo?appId=" + URLEncoder.encode(appId, "UTF-8")
                            + "&slotId=" + URLEncoder.encode(slotId, "UTF-8") + "&pkg=" + URLEncoder.encode(realPkg, "UTF-8")).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                        reply = new JSONObject(bytes.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    back.onError("SDK httpGetDspInfo error: " + e, "error", -99, -1);
                    return;
                }
                int code = reply.optInt("code", -1);
                String searchId = reply.optString("searchId", "error");
                int criteriaId = reply.optInt("criteriaId", -99);
                if (code != 0) {
                    back.onError(reply.optString("msg", "SDK error"), searchId, criteriaId, code);
                    return;
                }
                // the slot's own monitors stand under an empty channel
                TRACK_URLS.put(slotId + "__reqMonitorUrl", reply.optString("reqMonitorUrl"));
                TRACK_URLS.put(slotId + "__resMonitorUrl", reply.optString("resMonitorUrl"));
                JSONObject track = reply.optJSONObject("track");
                if (track != null) {
                    for (java.util.Iterator<String> it = track.keys(); it.hasNext(); ) {
                        String dspSlotId = it.next();
                        JSONObject urls = track.optJSONObject(dspSlotId);
                        for (java.util.Iterator<String> keys = urls.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            TRACK_URLS.put(slotId + "_" + dspSlotId + "_" + key, urls.optString(key));
                        }
                    }
                }
                JSONObject config = reply.optJSONObject("config");
                if (config != null) {
                    back.onFetchAdConfig(config);
                }
                back.onDspInfosBack(new AdChannelGroup(slotId, searchId, criteriaId, reply.optJSONArray("dsp")),
                        SystemClock.elapsedRealtime() - start, code);
            }
        });
    }

    /**
     * The report URL template (key: viewTrackUrl, clickTrackUrl, closeTrackUrl or adreqTrackUrl) of
     * one channel of the slot, as the server last gave it; "" for none.
     */
    public static String getTrackUrl(Context context, String slotId, String dspSlotId, String key) {
        String url = TRACK_URLS.get(slotId + "_" + dspSlotId + "_" + key);
        return url == null ? "" : url;
    }

    public static String getReqMonitorUrl(Context context, String slotId) {
        return getTrackUrl(context, slotId, "", "reqMonitorUrl");
    }

    public static String getResMonitorUrl(Context context, String slotId) {
        return getTrackUrl(context, slotId, "", "resMonitorUrl");
    }
}

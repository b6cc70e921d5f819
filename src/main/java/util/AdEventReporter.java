/*
 * Builds and sends event reports about one ad channel. report() puts a query URL on DisplayUtil's
 * base address, filled with the DspAd's slot, channel and search ids, the event name and the app
 * package, and hands it to DisplayUtil.report under the EVENT type. The build*Extra helpers and
 * getHwAdInfo produce the extras object that report() accepts, each tagging an ad with a network
 * name, a style and the ad object's class name.
 */
package util;

import android.content.Context;
import android.net.Uri;

import com.fenvezo.polyunion.util.DisplayUtil;

import java.util.Map;

import org.json.JSONObject;

import app.ad.AdPlacement;

/**
 * Sends a channel's events (shown, clicked, closed, loaded, downloads ...) to the aggregator
 * server, with the features the loader measured and what the ad network tells about the ad.
 */
public class AdEventReporter {

    public static void report(Context context, AdPlacement.DspAd dsp, String event, Map<String, String> features, JSONObject extras) {
        // Uri.Builder percent-encodes each value, so the JSON in features and extras travels as
        // escaped text.
        Uri.Builder url = Uri.parse(DisplayUtil.baseUrl() + "report").buildUpon()
                .appendQueryParameter("ev", "EVENT")
                .appendQueryParameter("event", event)
                .appendQueryParameter("slot", dsp.getSlotId())
                .appendQueryParameter("dsp", dsp.getDspSlotId())
                .appendQueryParameter("channel", String.valueOf(dsp.getChannel()))
                .appendQueryParameter("sdksearchid", dsp.getSearchId())
                .appendQueryParameter("pkg", context.getPackageName());
        // The features map goes out as one JSON object string in a single parameter; when it is
        // null the parameter is left out, and a null extras is left out the same way.
        if (features != null) {
            url.appendQueryParameter("features", new JSONObject(features).toString());
        }
        if (extras != null) {
            url.appendQueryParameter("extras", extras.toString());
        }
        DisplayUtil.report("EVENT", url.build().toString());
    }

    public static JSONObject buildToutiaoExpressExtra(Object ad) {
        return extra("toutiao", "express", ad);
    }

    public static JSONObject buildToutiaoFullScreenExtra(Object ad) {
        return extra("toutiao", "fullscreen", ad);
    }

    public static JSONObject buildKsExtra(Object ad) {
        return extra("kuaishou", "", ad);
    }

    public static JSONObject buildGdtExtra(Object ad) {
        return extra("gdt", "", ad);
    }

    public static JSONObject buildBaiduExtra(Object ad) {
        return extra("baidu", "", ad);
    }

    public static JSONObject getHwAdInfo(Object ad) {
        return extra("huawei", "", ad);
    }

    /**
     * The network and the kind of its ad; null without an ad.
     */
    private static JSONObject extra(String network, String style, Object ad) {
        // A null ad gives null, which report() then sends as no extras.
        if (ad == null) {
            return null;
        }
        try {
            // adn is the network string, style is "express" or "fullscreen" for the two express
            // and full-screen helpers and empty for the rest, and type is the ad's simple class
            // name, such as FeedAd, which is empty for an anonymous class; a JSONException from
            // put gives null.
            return new JSONObject().put("adn", network).put("style", style).put("type", ad.getClass().getSimpleName());
        } catch (Exception e) {
            return null;
        }
    }
}

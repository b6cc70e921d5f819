package util;

import android.content.Context;

import java.util.Locale;

import com.fenvezo.polyunion.util.DisplayUtil;

import app.ad.AdPlacement;

/**
 * The report URLs of one channel: the template the aggregator server gave for the report type, and
 * the parameters every report carries.
 */
public class UrlBuilder {

    /**
     * type is VIEW, CLICK, CLOSE, ADREQ or AD_TIMEOUT; "" when the server gave no such template.
     */
    public static String getReportUrl(String type, AdPlacement.DspAd dsp) {
        String key = type.equals("AD_TIMEOUT") ? "timeoutTrackUrl" : type.toLowerCase(Locale.ROOT) + "TrackUrl";
        return DisplayUtil.getTrackUrl(null, dsp.getSlotId(), dsp.getDspSlotId(), key);
    }

    public static String buildCommonParams(Context context, String appId, String slotId, boolean cached) {
        return "&appid=" + appId + "&slotid=" + slotId + "&pkg=" + context.getPackageName() + "&cached=" + cached;
    }
}

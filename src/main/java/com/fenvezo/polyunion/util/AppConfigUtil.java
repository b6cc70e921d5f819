/*
 * Keeps everything in the private preferences file fenvezo_poly_config. getAppId prefers the saved
 * app_id and falls back to the manifest meta-data entry named by AdConfig.APPID_MANIFEST. If
 * neither is present, it returns "".
 */
package com.fenvezo.polyunion.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenvezo.polyunion.view.AdConfig;

import org.json.JSONObject;

/**
 * The aggregator's app id (saved by initSDK, else the manifest's FENVEZO_POLY_APPID) and the ad
 * config its server sends along.
 */
public class AppConfigUtil {
    private static final String PREFS = "fenvezo_poly_config";

    public static String getAppId(Context context) {
        String appId = prefs(context).getString("app_id", "");
        // isNotEmpty treats a whitespace-only value as missing, so "  " falls through to the
        // manifest.
        if (DisplayUtil.isNotEmpty(appId)) {
            return appId;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(AdConfig.APPID_MANIFEST);
            // String.valueOf also covers meta-data that the manifest parses as a number, e.g.
            // 12345 gives "12345".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package isn't found, the result is "", the same as having no id.
            return "";
        }
    }

    public static void saveAppId(Context context, String appId) {
        // apply writes to disk in the background, while later reads see the new value at once.
        prefs(context).edit().putString("app_id", appId).apply();
    }

    public static void updateAdConfig(Context context, JSONObject config) {
        // The whole config is stored as JSON text and replaces the previous one.
        prefs(context).edit().putString("ad_config", config.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any Context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

// Stand-in for the analytics SDK's event API (com.umeng.umsdk:common). The served jar's classes
// carry no stack-map frames, so a JVM refuses to load them under Robolectric; this writes the
// events that the app reports to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, eventId + " " + params);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "profile sign-off");
    }
}

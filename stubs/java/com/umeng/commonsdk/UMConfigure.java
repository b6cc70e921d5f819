// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no reachable registry serves:
// only the member the code calls. The test device info is the install's Android id, twice.
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

public class UMConfigure {
    public static String[] getTestDeviceInfo(Context context) {
        String id = context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{String.valueOf(id), String.valueOf(id)};
    }
}

package com.fenvezo.polyunion.util;

import android.content.res.Configuration;

/**
 * What AdView.initSDK was told about the device: the extra ids (types 17 and 18) that go into the
 * request parameters of every report, whether download notifications show, and the orientation
 * reward videos play in.
 */
public class DeviceIdHolder {
    public static String deviceId17 = "";
    public static String deviceId18 = "";
    public static boolean showNotifyDownloadStatus;
    public static int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    public static boolean isShowNotifyDownloadStatus() {
        return showNotifyDownloadStatus;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }
}

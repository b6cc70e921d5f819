// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry),
// written for this project: only the members the code calls.
// QQ counts as able to share when the QQ app (com.tencent.mobileqq) is installed; a share hands nothing
// on, as no QQ app runs here to take it (the real SDK starts QQ and reports back through onActivityResult).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public static boolean isSupportShareToQQ(Context context) {
        return qqInstalled(context);
    }

    public static boolean isSupportPushToQZone(Context context) {
        return qqInstalled(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    }

    /** No QQ app runs here, so no result ever comes back to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static boolean qqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

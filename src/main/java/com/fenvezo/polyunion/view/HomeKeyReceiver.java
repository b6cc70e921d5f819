/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and acts on their "reason" extra; the receiver is
 * registered only for the GDT source. On "homekey" with a GDT ad present, it sets awaitingDismiss,
 * which GdtSplashListener later checks, and unregisters itself. Otherwise, for "homekey" or
 * "recentapps", it removes any detail view from the window manager and unregisters. Any exception
 * raised while doing so is logged.
 */
package com.fenvezo.polyunion.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HomeKeyReceiver extends BroadcastReceiver {

    public final SplashAdLoader outer;

    public HomeKeyReceiver(SplashAdLoader adLoader) {
        outer = adLoader;
    }

    //监听home键
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("mHomeKeyReceiver onReceive action: " + action);
        if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        {
            String reason = intent.getStringExtra("reason");
            try {
                if("homekey".equals(reason)) {
                    if (outer.gdtSplashAd != null) {
                        outer.awaitingDismiss = true;
                        SplashAdLoader.unregisterHomeKeyReceiver(outer);
                    } else if (outer.detailView != null) {
                        Log.i("receive SYSTEM_HOME_KEY,remove OAD detailWindow");
                        outer.windowManager.removeView(outer.detailView);
                        outer.detailView = null;
                        // This branch unregisters directly rather than through
                        // unregisterHomeKeyReceiver, so receiverUnregistered is set by hand. That
                        // stops the helper and destroy from unregistering a second time.
                        outer.context.unregisterReceiver(outer.homeKeyReceiver);
                        outer.receiverUnregistered = true;
                    }
                } else if("recentapps".equals(reason)) {
                    if (outer.detailView != null) {
                        Log.i("receive SYSTEM_HOME_KEY_LONG,remove OAD detailWindow");
                        outer.windowManager.removeView(outer.detailView);
                        outer.detailView = null;
                        outer.context.unregisterReceiver(outer.homeKeyReceiver);
                        outer.receiverUnregistered = true;
                    }
                }
            } catch (Exception e) {
                Log.e(e);
            }
        }
    }
}

// Stand-in for the push SDK (com.umeng.message), which no reachable registry serves: no push
// channel exists here, so registering hands back a device token made from the install.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString().replace("-", ""));
    }

    private boolean enabled = true;

    public boolean isPushEnabled() {
        return enabled;
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }
}

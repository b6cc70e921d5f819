// Stand-in for the push SDK's notification-click screen (com.umeng.message), which no reachable
// registry serves: the activity that a push notification opens hands its intent, which carries the
// message as the "body" extra, to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(() -> onMessage(getIntent()));
    }

    public void onMessage(Intent intent) {
    }
}

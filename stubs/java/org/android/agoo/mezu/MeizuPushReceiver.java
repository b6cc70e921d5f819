// Stand-in for the push SDK's Meizu channel receiver (org.android.agoo.mezu), which no reachable
// registry serves: no Meizu push service exists here, so nothing is ever delivered to it.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

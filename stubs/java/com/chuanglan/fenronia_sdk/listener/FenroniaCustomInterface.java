// Stand-in for the one-key-login SDK (see OneKeyLoginManager): a tap on a custom view of the auth page.
package com.chuanglan.fenronia_sdk.listener;

import android.content.Context;
import android.view.View;

public interface FenroniaCustomInterface {
    void onClick(Context context, View view);
}

// Stand-in for the one-key-login SDK (login through the carrier's gateway), which no registry
// serves. No carrier gateway is reachable here, so it answers that one-key login is unavailable.
package com.chuanglan.fenronia_sdk;

import com.chuanglan.fenronia_sdk.listener.GetPhoneInfoListener;

public class OneKeyLoginManager {
    /** The SDK's code for a phone number that one-key login can use; this stand-in never gives it. */
    public static final int CODE_PHONE_INFO_OK = 1022;
    public static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, "{\"innerDesc\":\"no carrier gateway\"}");
    }
}

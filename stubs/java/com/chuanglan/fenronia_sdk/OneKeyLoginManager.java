// Stand-in for the one-key-login SDK (login through the carrier's gateway), which no registry
// serves. No carrier gateway is reachable here: getPhoneInfo answers that one-key login is
// unavailable. openLoginAuth stands for the auth page with the user tapping its login button: it
// reports the page opened (1000), then the login (1000) with a token for the number
// CARRIER_PHONE.
package com.chuanglan.fenronia_sdk;

import com.chuanglan.fenronia_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.fenronia_sdk.listener.OneKeyLoginListener;
import com.chuanglan.fenronia_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.fenronia_sdk.tool.FenroniaUIConfig;

public class OneKeyLoginManager {
    /** The SDK's code for a phone number that one-key login can use; this stand-in never gives it. */
    public static final int CODE_PHONE_INFO_OK = 1022;
    public static final int CODE_UNAVAILABLE = 1023;
    /** The number the stand-in's carrier reports for this device. */
    public static final String CARRIER_PHONE = "13800001111";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private FenroniaUIConfig config;
    private boolean authPageOpen;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, "{\"innerDesc\":\"no carrier gateway\"}");
    }

    public void setAuthThemeConfig(FenroniaUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        authPageOpen = true;
        openListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"auth page opened\"}");
        loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"standin-" + CARRIER_PHONE + "\"}");
        if (isFinish) authPageOpen = false;
    }

    public void finishAuthActivity() {
        authPageOpen = false;
    }
}

// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk:alipaysdk-android), which no reachable
// registry serves: only the members the code calls. No Alipay app exists here, so authV2 answers
// as a user who agreed: status 9000, result code 200, and an auth code and user id derived from
// the auth info's target_id.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String target = "";
        for (String pair : String.valueOf(authInfo).split("&")) {
            if (pair.startsWith("target_id=")) target = pair.substring("target_id=".length());
        }
        String id = Integer.toString(Math.abs(target.hashCode()));
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"" + target + "\"&user_id=\"2088" + id + "\"");
        return result;
    }
}

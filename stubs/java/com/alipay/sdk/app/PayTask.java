/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is not served by Maven Central): only the members the code calls. A payment service is not rebuilt here, so payV2 answers as the SDK does when the order is not paid: resultStatus 6001 (the user left the payment). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}

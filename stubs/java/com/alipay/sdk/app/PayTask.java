/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is not served by Maven Central): only the members the code calls. payV2 answers as the SDK does after a paid order: resultStatus 9000, the order string echoed in result. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", orderInfo);
        result.put("memo", "");
        return result;
    }
}

// Stand-in for the Alipay SDK's PayTask: no Alipay app or service is here, so a payment ends as
// the SDK reports a payment the user left: resultStatus 6001 ("用户取消").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; like the SDK's, called off the main thread, it blocks until the payment ends. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once, ignoring orderInfo and showLoading; the SDK opens Alipay or its web
        // page and waits.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}

// Stand-in for the Alipay SDK (com.alipay.sdk.app; not served): there is no Alipay on the host, so every
// payment answers unpaid: resultStatus "6001" (cancelled by the user), as the SDK reports a payment the
// user left.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment cancelled: no Alipay on this host");
        return result;
    }
}

/*
 * Copies resultStatus, result and memo from the map and ignores any other key. A null map or a
 * missing key leaves that field null, which its getter then returns.
 */
package app.mall.pay.activity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call, read into its three fields: resultStatus ("9000" is paid),
 * result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Each key is matched exactly, case included, through TextUtils.equals.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

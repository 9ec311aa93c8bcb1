/**
 * Stand-in for Alipay's pay task. No payment can be made from here: payV2 answers "6001" (the user
 * cancelled), unless a test called setNextResultPaid(), which makes the next answer "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** For tests: the next payV2, and only that one, answers as paid. */
    public static void setNextResultPaid() {
        nextPaid = true;
    }

    /**
     * Both arguments are ignored here; the real payV2 submits orderInfo to Alipay and honours
     * showLoading.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (nextPaid) {
            nextPaid = false;
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}

package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK, a billing service that can't run here. It answers unpaid:
 * every order comes back with resultStatus "4000" (order failed), unless a test has called
 * {@link #answerPaid(boolean)}.
 */
public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following orders answer "9000" (paid) or unpaid again. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    /** Returns the result fields resultStatus, result and memo, as the SDK does. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "unpaid");
        return result;
    }
}

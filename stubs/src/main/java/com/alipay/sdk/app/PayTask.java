// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing is not rebuilt: every
// payment answers "cancelled by the user" (resultStatus 6001), unless a test has set the next
// answer itself with answerNextPayment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus the cashier reports when the user leaves without paying. */
    public static final String STATUS_CANCELLED = "6001";

    private static Map<String, String> nextAnswer;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the next payV2 call (one call) answers with these values instead of the
     * cancellation, e.g. ("9000", "{...}", "") for a paid order.
     */
    public static synchronized void answerNextPayment(String resultStatus, String result, String memo) {
        nextAnswer = answer(resultStatus, result, memo);
    }

    /** Blocks like the real cashier would and answers with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored, and no cashier opens or blocks here. The SDK's
        // payV2 opens Alipay's cashier for the signed orderInfo and waits until the user pays or
        // leaves.
        synchronized (PayTask.class) {
            if (nextAnswer != null) {
                Map<String, String> answer = nextAnswer;
                nextAnswer = null;
                return answer;
            }
        }
        return answer(STATUS_CANCELLED, "", "用户中途取消");
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}

// Stands in for Alipay's PayTask (a billing service that is not here): every payment answers unpaid, "6001" (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String CANCELLED = "6001";

    private static volatile String nextResult;

    /**
     * The activity is ignored here. Alipay's PayTask starts its payment from it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers (once); afterwards it is "6001" again. */
    public static void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    /** Answers the result map: resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResult == null ? CANCELLED : nextResult;
            nextResult = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }
}

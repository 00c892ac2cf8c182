/*
 * Starts a new thread for each payment because payV2 blocks until the payment ends. The result is
 * posted through a Handler on the main looper, so the callback may touch views. The single shared
 * instance keeps no per-call state, so concurrent calls each run on their own thread. PayResult
 * copies three entries from the returned map and compares by resultStatus only.
 */
package com.bramerex.xiannuhenmang.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs Alipay's blocking PayTask.payV2 on a worker thread and answers the caller on the main thread.
 */
public class AlipayUtil {

    private static final AlipayUtil INSTANCE = new AlipayUtil();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AlipayUtil getInstance() {
        return INSTANCE;
    }

    public interface AlipayCallBack {
        void callBack(PayResult result);
    }

    public void pay(final Activity activity, final String orderInfo, final boolean showLoading, final AlipayCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // showLoading is passed straight through to payV2.
                final PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, showLoading));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.callBack(result);
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    /**
     * Alipay's answer. The callers test it with equals("9000"), equals("6001") ..., so equals also
     * accepts a status code String.
     */
    public static class PayResult {
        private final String resultStatus;
        private final String result;
        private final String memo;

        public PayResult(Map<String, String> raw) {
            // A null map gives a result whose three fields are all null, and such a result equals
            // no status string and no other PayResult.
            resultStatus = raw == null ? null : raw.get("resultStatus");
            result = raw == null ? null : raw.get("result");
            memo = raw == null ? null : raw.get("memo");
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof String) {
                // Calling o.equals(resultStatus) avoids a null pointer when the status is null, in
                // which case the answer is false. Example: a map with resultStatus 9000 makes
                // result.equals("9000") true.
                return o.equals(resultStatus);
            }
            // Two results are equal only when both have the same non-null status.
            return o instanceof PayResult && resultStatus != null
                    && resultStatus.equals(((PayResult) o).resultStatus);
        }

        @Override
        public int hashCode() {
            // Hashes only the status, in line with equals.
            return resultStatus == null ? 0 : resultStatus.hashCode();
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }
    }
}

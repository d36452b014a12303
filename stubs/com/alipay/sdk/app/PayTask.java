// Stand-in for the Alipay payment SDK (not served): no payment is made here; every payment answers resultStatus "6001" (cancelled, not paid) unless a caller's own setNextResultStatus sets another status for the next one.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;

    /**
     * The status the next payment or check answers with; it is used once.
     */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : STATUS_CANCELLED;
        nextResultStatus = null;
        return status;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Answers the order with resultStatus, memo and result, as the payment screen would after
     * the user left it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer(takeResultStatus());
    }

    static Map<String, String> answer(String status) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("memo", STATUS_SUCCESS.equals(status) ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}

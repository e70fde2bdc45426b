// Stand-in for the Alipay SDK 15.x (com.alipay.sdk.app.PayTask): a billing service that cannot be had. It
// ANSWERS UNPAID: payV2 returns resultStatus "6001" (user cancelled). Only a test may make the next call
// answer otherwise, with PayTask.setNextResultForTest(status) (e.g. "9000" paid); nothing in the app or its
// start sets it. payV2 blocks its caller like the SDK, so call it off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Test-only: the resultStatus the next payV2 call answers with (once). */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        result.put("result", "");
        return result;
    }
}

// Stand-in for the Alipay SDK 15.x (com.alipay.sdk.app.AuthTask): sign-in of a billing service that cannot be
// had. It REFUSES: authV2 returns resultStatus "6001" (user cancelled). Only a test may make the next call
// answer otherwise, with AuthTask.setNextResultForTest(status); with "9000" the result string carries
// result_code=200 and an auth_code/user_id computed from the authInfo it was given. Blocking, like the SDK.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AuthTask {
    private static String nextResultStatus;

    public AuthTask(Activity activity) {
    }

    /** Test-only: the resultStatus the next authV2 call answers with (once). */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        if ("9000".equals(status)) {
            long hash = (authInfo == null ? 0 : authInfo.hashCode()) & 0xFFFFFFFFL;
            String userId = "2088" + String.format(Locale.US, "%012d", hash);
            result.put("result", "success=true&result_code=200&auth_code=" + Long.toHexString(hash) + "&user_id=" + userId);
        } else {
            result.put("result", "");
        }
        return result;
    }
}

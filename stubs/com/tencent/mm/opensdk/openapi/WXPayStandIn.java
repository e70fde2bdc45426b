// Stand-in for the WeChat app on the device (not an SDK class): the billing side of the WeChat SDK stand-in.
// It keeps the last pay request and NEVER answers by itself, so nothing is paid. Only a test may answer it:
// deliverResultForTest(errCode) (0 = paid, -2 = cancelled, -1 = failed) sends the reply the way WeChat does,
// by starting the app's entry activity <package>.wxapi.WXPayEntryActivity, and returns that Intent (under
// Robolectric: Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup()).
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXPayStandIn {
    private static Context appContext;
    private static PayReq lastPayRequest;

    private WXPayStandIn() {
    }

    static synchronized boolean receive(Context context, BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastPayRequest = (PayReq) req;
        return true;
    }

    /** Test-only: the pay request WeChat is holding, or null. */
    public static synchronized PayReq getLastPayRequestForTest() {
        return lastPayRequest;
    }

    /** Test-only: answers the held pay request with errCode. */
    public static synchronized Intent deliverResultForTest(int errCode) {
        if (lastPayRequest == null) {
            throw new IllegalStateException("WeChat holds no pay request");
        }
        String pkg = appContext.getPackageName();
        Intent intent = new Intent()
                .setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(WXApiImplV10.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(WXApiImplV10.EXTRA_ERR_CODE, errCode)
                .putExtra(WXApiImplV10.EXTRA_TRANSACTION, lastPayRequest.transaction)
                .putExtra(WXApiImplV10.EXTRA_PREPAY_ID, lastPayRequest.prepayId);
        lastPayRequest = null;
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // the entry activity is not declared; the caller still gets the reply Intent
        }
        return intent;
    }
}

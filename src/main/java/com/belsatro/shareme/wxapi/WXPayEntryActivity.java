/*
 * Receives the WeChat SDK's callbacks: onCreate and onNewIntent hand the incoming intent to
 * IWXAPI, which calls onResp. A pay response with ERR_OK posts the success command on the bus, a
 * cancel or any other error shows a toast, and the activity finishes after every response.
 */
package com.belsatro.shareme.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belsatro.shareme.base.AppConstants;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.DialogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay answers here (WeChat starts this activity by its fixed name). A paid answer becomes the
 * "rx_wx_pay_success" command the paying screens listen for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        // When the intent holds no WeChat message no callback will come, so the empty screen
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                RxBusHelper.post("rx_wx_pay_success");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                DialogUtils.showShortToast(this, "支付已取消");
            } else {
                DialogUtils.showShortToast(this, "支付失败");
            }
        }
        // Runs for every response type, paid or not, so this screen never stays open after an
        // answer.
        finish();
    }
}

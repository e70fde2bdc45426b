/*
 * Lets the user choose how to withdraw and then opens the withdraw screen through
 * ActivityNavigator.openWithdraw. The call passes a channel number (0 for WeChat, 1 for Alipay, 2
 * for bank card), the code taken from the intent, and an account string. WeChat gets that string
 * from an authorization callback and the bank card passes an empty one. Alipay takes two steps:
 * the click asks the server through sessionManager, the reply arrives in onDataReceived, and
 * PayHelper's authorization result finally opens the screen.
 */
package com.belsatro.shareme.ui.roll;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.aipay.PayHelper;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ShareHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawTypeActivity extends BaseActivity {

    /**
     * Value read from the launching intent and passed unchanged as the second argument of every
     * openWithdraw call.
     */
    private int code;
    private PayHelper alipay;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_withdraw_type;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "选择提现方式";
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry an Integer under "obj"; the cast unboxes it, so a missing extra
        // fails here when the screen opens.
        code = (int) bundle.getSerializable("obj");
    }

    @Override
    protected void initData() {
        // Must exist before an Alipay reply reaches onDataReceived, because that reply is handed
        // straight to this helper.
        alipay = new PayHelper(mContext);
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String method) {
        switch (url) {
            // Reply to the grantAlipay request sent from the Alipay click. The "orders" string
            // from data is given to authAlipay, and the string its callback returns becomes the
            // account for channel 1.
            case "User/grantali":
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    alipay.authAlipay(data.getString("orders"), s -> ActivityNavigator.openWithdraw(mContext, 1, code, s));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.wechat, R.id.alipay, R.id.bankcard})
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.wechat:
                //微信提现
                ShareHelper.authorize(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        Log.e("onComplete--->", map.get("openid"));
                        ActivityNavigator.openWithdraw(mContext, 0, code, map.get("openid"));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        DialogUtils.showShortToast(mContext, "授权失败请重试");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        DialogUtils.showShortToast(mContext, "授权已取消");
                    }
                });
                break;
            case R.id.bankcard:
                //银行卡提现
                ActivityNavigator.openWithdraw(mContext, 2, code, "");
                break;
            case R.id.alipay:
                //支付宝提现
                showTipDialog(true);
                sessionManager.grantAlipay(mContext, this);
                break;
            default:
                break;
        }
    }

}

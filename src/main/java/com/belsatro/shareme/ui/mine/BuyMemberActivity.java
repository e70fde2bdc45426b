/*
 * Runs the membership purchase screen. On start it asks the session manager for VIP info and puts
 * the price on the pay button. Pressing the button chooses WeChat or Alipay from whichever box is
 * checked, stores that in payType and requests a payment order. The "User/vippay" response then
 * reads payType to decide how PayHelper starts the payment. payType is the state shared between
 * the click and the response, so it must be set before payVip is called. updateStatus(4) is
 * reached from the Alipay callback, from a non-zero state, or from the "rx_wx_pay_success" bus
 * command.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.aipay.PayHelper;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.WxPayBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyButton;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyMemberActivity extends BaseActivity {
    @Bind(R.id.cb_buy_vip)
    CheckBox cbBuyVip;
    @Bind(R.id.cb_wechat)
    CheckBox cbWechat;
    @Bind(R.id.cb_zhifubao)
    CheckBox cbZhifubao;
    @Bind(R.id.btn)
    MyButton btn;
    /**
     * 0 selects the WeChat branch and 1 the Alipay branch in onDataReceived. It is rewritten on
     * every pay click and read when that order's response arrives.
     */
    private int payType = 0;
    private PayHelper payHelper;

    @Override
    protected void initViews() {
        // The two payment boxes form a pair. Checking one clears the other, and clearing one
        // checks the other, so exactly one stays on. The mutual calls stop because setChecked on a
        // box already in that state fires no further change.
        cbWechat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbZhifubao.setChecked(false);
            } else {
                cbZhifubao.setChecked(true);
            }
        });
        cbZhifubao.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbWechat.setChecked(false);
            } else {
                cbWechat.setChecked(true);
            }
        });
        // Any attempt to clear the VIP box immediately re-checks it, so it always reads as
        // checked.
        cbBuyVip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            cbBuyVip.setChecked(true);
        });
    }

    @Override
    protected void initData() {
        // payHelper must exist before the first response, because both the vippay branch and
        // handleCommand use it.
        payHelper = new PayHelper(mContext);
        showTipDialog(false);
        sessionManager.getVipInfo(mContext, this);
    }

    @Override
    protected void onDataReceived(JSONObject json, String url, String raw) {
        switch (url) {
            case "User/getvipinfo.html": // 会员信息
                try {
                    // The price string from data.price is appended to the button text, for example
                    // "30" gives "立即支付￥30". A parse failure is only logged and the button text
                    // stays unchanged.
                    btn.setText("立即支付￥"+json.getJSONObject("data").getString("price"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "User/vippay":
                try {
                    // Only state 0 starts a payment. Any other state goes straight to
                    // updateStatus(4) without launching WeChat or Alipay.
                    if (json.getJSONObject("data").getInt("state") == 0) {
                        switch (payType) {
                            case 0: // 微信支付
                                try {
                                    // data.payargs holds the WeChat arguments as a JSON string,
                                    // which JsonUtils maps onto WxPayBean.
                                    WxPayBean wxPayBean = JsonUtils.fromJson(json.getJSONObject("data").getString("payargs"), WxPayBean.class);
                                    payHelper.startWxPay(wxPayBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1: // 支付宝支付
                                // Alipay takes the order string from data.orders, and its
                                // completion lambda reports updateStatus(4). WeChat has no such
                                // callback here and reports through handleCommand instead.
                                payHelper.startAliPay(json.getJSONObject("data").getString("orders"), () -> {
                                    payHelper.updateStatus(4);
                                });
                                break;
                        }
                    } else {
                        payHelper.updateStatus(4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void handleCommand(ResponseBean event) {
        String command = event.getCommand();
        // The WeChat result arrives as a bus command rather than a callback, and only this command
        // is acted on.
        if (command.equals("rx_wx_pay_success")) {
            payHelper.updateStatus(4);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_buy_member;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "购买会员";
    }

    @Override
    @OnClick({R.id.ll_wechat, R.id.ll_zhifubao, R.id.btn, R.id.laber_one, R.id.laber_two, R.id.laber_three, R.id.laber_four})
    public void onViewClicked(View view) {
        // A rapid repeat tap returns before anything runs, so a double tap cannot send two payment
        // requests.
        if (helper.isFastClick()) {
            return;
        }
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.ll_wechat:
                cbWechat.setChecked(true);
                break;
            case R.id.ll_zhifubao:
                cbZhifubao.setChecked(true);
                break;
            case R.id.btn:
                // An unchecked WeChat box is taken to mean Alipay, which relies on the pair rule
                // set up in initViews.
                if (cbWechat.isChecked()) {
                    payType = 0;
                } else {
                    payType = 1;
                }
                showTipDialog(true);
                // The reply comes back through onDataReceived under "User/vippay".
                sessionManager.payVip(mContext, payType, this);
                break;

        }
    }
}
